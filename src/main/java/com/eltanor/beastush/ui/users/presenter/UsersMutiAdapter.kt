/*
 * Binds UserMultipleItem rows to the item_user layout for the users list. The init block registers
 * view type 0 and the child views whose clicks reach the fragment's child-click listener. convert
 * sends each type-0 row to bindUser, which fills in the name, the bio, a gender badge, the avatar
 * and the follow label. Each branch either sets or hides the views it deals with, since recycled
 * holders keep values from earlier rows.
 */
package com.eltanor.beastush.ui.users.presenter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.eltanor.beastush.R
import com.eltanor.beastush.util.IconDrawables
import com.eltanor.beastush.network.models.User
import com.eltanor.ui.radius.RadiusRelativeLayout

class UsersMutiAdapter : BaseMultiItemQuickAdapter<UserMultipleItem, UsersMutiAdapter.UserViewHolder>(null), LoadMoreModule {
    init {
        addItemType(0, R.layout.item_user)
        // Clicks on these four ids go to the OnItemChildClickListener rather than an item click;
        // the fragment treats text_follow as follow and the others as opening the profile.
        addChildClickViewIds(R.id.text_scene, R.id.image_avatar, R.id.text_username, R.id.text_follow)
    }

    override fun convert(holder: UserViewHolder, item: UserMultipleItem) {
        when (holder.itemViewType) {
            0 -> if (item != null) bindUser(holder, item.user)
        }
    }

    override fun createBaseViewHolder(view: View): UserViewHolder {
        return UserViewHolder(view)
    }

    private fun bindUser(holder: UserViewHolder, user: User) {
        // An empty fullname falls back to username.
        if ("" != user.fullname) {
            holder.setText(R.id.text_username, user.fullname)
        } else {
            holder.setText(R.id.text_username, user.username)
        }

        if ("" != user.aboutme) {
            holder.setText(R.id.text_about_me, user.aboutme)
            holder.getView<TextView>(R.id.text_about_me).setVisibility(View.VISIBLE)
        } else {
            holder.getView<TextView>(R.id.text_about_me).setVisibility(View.GONE)
        }

        val userInfoContainer: RadiusRelativeLayout = holder.getView<RadiusRelativeLayout>(R.id.container_user_info)
        // Gender "f" or "m" shows the badge with a matching color and icon; any other value hides
        // the whole container, so its text and icon need no reset.
        when (user.gender) {
            "f" -> {
                userInfoContainer.visibility = View.VISIBLE
                userInfoContainer.delegate?.setBackgroundColor(ContextCompat.getColor(context, R.color.colorFemale))
                holder.setText(R.id.text_birth, "90后 双鱼座")
                holder.setImageDrawable(R.id.image_gender, IconDrawables.female)
            }

            "m" -> {
                userInfoContainer.visibility = View.VISIBLE
                userInfoContainer.delegate?.setBackgroundColor(ContextCompat.getColor(context, R.color.colorMale))
                holder.setText(R.id.text_birth, "80后 射手座")
                holder.setImageDrawable(R.id.image_gender, IconDrawables.male)
            }

            else -> {
                userInfoContainer.visibility = View.GONE
            }
        }


        // An empty avatar URL uses a bundled picture chosen by gender, and an unknown gender gets
        // the same picture as "m".
        if (user.avatar.length > 0) {
            Glide.with(context).load(user.avatar).into(holder.getView<ImageView>(R.id.image_avatar))
        } else {
            when (user.gender) {
                "f" -> holder.setImageDrawable(R.id.image_avatar, ContextCompat.getDrawable(context, R.drawable.pic_female1))
                "m" -> holder.setImageDrawable(R.id.image_avatar, ContextCompat.getDrawable(context, R.drawable.pic_male5))
                else -> holder.setImageDrawable(R.id.image_avatar, ContextCompat.getDrawable(context, R.drawable.pic_male5))
            }
        }
        // The fragment flips is_followed on follow or unfollow success and then calls
        // notifyItemChanged, which brings the row back here to switch this label.
        if (user.is_followed) {
            holder.setText(R.id.text_follow, "已关注")
        } else {
            holder.setText(R.id.text_follow, "关注")
        }
    }

    /**
     * createBaseViewHolder returns this type, so every holder passed to convert is a
     * UserViewHolder.
     */
    inner class UserViewHolder(view: View) : BaseViewHolder(view)
}
