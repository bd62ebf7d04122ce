/*
 * Shows the user who made a post: display name, avatar, and gender and info badges, either for the
 * real user or as an anonymous poster. The secondary constructor stores the user as JSON and the
 * anonymous flag in the fragment arguments, and onCreate rebuilds user from that JSON. initData
 * picks one of the two bind methods from the flag, and initListeners makes the user row open that
 * user's profile page or, when the post is anonymous, show an info dialog instead. Both modes
 * inflate the same layout, so both bind methods look up the same view ids.
 */
package com.eltanor.beastush.ui.post_detail_multi

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.eltanor.beastush.R
import com.eltanor.beastush.base.BaseAppFragment
import com.eltanor.beastush.network.models.User
import com.eltanor.beastush.ui.user.UserActivity
import com.eltanor.beastush.util.DialogUtil
import com.eltanor.beastush.util.UserInfoUtil
import com.eltanor.ui.RoundImageView
import com.eltanor.ui.radius.RadiusRelativeLayout
import com.eltanor.beastush.util.JsonSerializer

class UserThumbFragment (): BaseAppFragment() {
    // Kept in the arguments, so a fragment that the system re-creates shows the same user
    constructor(user: User, anonymous: Boolean) : this() {
        arguments = Bundle().apply {
            putString("user", JsonSerializer.toJson(user))
            putBoolean("anonymous", anonymous)
        }
    }
    private lateinit var user: User
    /**
     * Reads the arguments on every access instead of caching a copy, so the value holds as soon as
     * the arguments exist, even before onCreate runs.
     */
    private val anonymous get() = requireArguments().getBoolean("anonymous")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        user = JsonSerializer.fromJson(requireArguments().getString("user"), User::class.java)
    }

    private fun bindUserInfo () {
        val username = requireView().findViewById<TextView>(R.id.post_username)
        // The full name is shown when it is set, and an empty full name falls back to the
        // username.
        if (user.fullname.isNotEmpty()) {
            username.text = user.fullname
        } else {
            username.text = user.username
        }

        if (user.avatar.isNotEmpty()) {
            Glide.with(activity as Context)
                .load(user.avatar)
                .into(requireView().findViewById<RoundImageView>(R.id.post_avatar))
        } else {
            // Only the exact value "f" selects the female avatar, and any other gender value,
            // including an empty one, gets the male avatar.
            when {
                user.gender == "f" -> {
                    // default female avatar
                    Glide.with(activity as Context)
                        .load(R.mipmap.female_avatar)
                        .into(requireView().findViewById<RoundImageView>(R.id.post_avatar))
                }
                else -> {
                    // default male avatar
                    Glide.with(activity as Context)
                        .load(R.mipmap.male_avatar)
                        .into(requireView().findViewById<RoundImageView>(R.id.post_avatar))
                }
            }
        }

        val genderContainer = requireView().findViewById<RadiusRelativeLayout>(R.id.gender_container)
        // When the fragment has no context, this returns before the badges are bound, but the name
        // and avatar set above stay in place.
        UserInfoUtil.bindUser(context ?: return,
            user, genderContainer, requireView().findViewById<TextView>(R.id.user_info),
            requireView().findViewById<ImageView>(R.id.gender_icon))
    }

    private fun bindAnonymousInfo() {
        val username = requireView().findViewById<TextView>(R.id.post_username)
        // The fixed label replaces both names, and the avatar below always uses the default image
        // even when user.avatar is set.
        username.text = "匿名发布"

        when {
            user.gender == "f" -> {
                // default female avatar
                Glide.with(activity as Context)
                    .load(R.mipmap.female_avatar)
                    .into(requireView().findViewById<RoundImageView>(R.id.post_avatar))
            }
            else -> {
                // default male avatar
                Glide.with(activity as Context)
                    .load(R.mipmap.male_avatar)
                    .into(requireView().findViewById<RoundImageView>(R.id.post_avatar))
            }
        }

        val genderContainer = requireView().findViewById<RadiusRelativeLayout>(R.id.gender_container)
        // The gender container and info text are still filled from the user's data in anonymous
        // mode.
        UserInfoUtil.bindUser(context ?: return,
            user, genderContainer, requireView().findViewById<TextView>(R.id.user_info),
            requireView().findViewById<ImageView>(R.id.gender_icon))
    }

    override fun initListeners() {
        super.initListeners()

        val postUser = requireView()
            .findViewById<LinearLayout>(R.id.post_user)
        postUser.setOnClickListener {
            // The flag is checked when the click happens, and it comes from the same arguments
            // that initData used.
            if (isAnonymous ()) {
                context?.let { ctx ->
                    DialogUtil.showInfo(ctx, "匿名发布, 不能查看个人主页")
                }
            } else {
                val intent = Intent(context, UserActivity::class.java)
                val bundle = Bundle()
                // The profile screen gets only the user id, under the key "userId".
                bundle.putString("userId", getUser().id)
                intent.putExtras(bundle)
                startActivity(intent)
            }
        }
    }

    override fun initData() {
        super.initData()

        // Exactly one bind method runs, so the anonymous label and the real name are never both
        // written.
        if (anonymous) {
            bindAnonymousInfo()
        } else {
            bindUserInfo()
        }
    }

    fun getUser(): User {
        return user
    }

    fun isAnonymous(): Boolean {
        return anonymous
    }

    /**
     * The single layout has to contain every id that both bind methods and initListeners look up.
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_user_thumb
    }
}
