/*
 * Shows one post as a thumbnail card inside a multi-post screen. The secondary constructor stores
 * the post as JSON together with its position in the fragment arguments, and onCreate reads both
 * back. Once post is set, postExtendType drives the layout choice, the click wiring and the data
 * binding. initListeners and initData look views up through requireView, so they need the inflated
 * layout, and postExtendType must not be read before onCreate has set post.
 */
package com.eltanor.beastush.ui.post_detail_multi

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.eltanor.beastush.R
import com.eltanor.beastush.base.BaseAppFragment
import com.eltanor.beastush.network.models.PostDetail
import com.eltanor.beastush.ui.post_detail.PostDetailActivity
import com.eltanor.beastush.widget.SquareFrameLayout
import com.eltanor.ui.RoundImageView
import com.eltanor.beastush.util.JsonSerializer

class PostThumbFragment (): BaseAppFragment () {
    // Kept in the arguments, so a fragment that the system re-creates shows the same post
    constructor(post: PostDetail, position: Int) : this() {
        arguments = Bundle().apply {
            putString("post", JsonSerializer.toJson(post))
            putInt("position", position)
        }
    }
    private lateinit var post: PostDetail
    private var position = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws when no arguments are set, so a fragment built only with the
        // no-argument constructor fails here.
        post = JsonSerializer.fromJson(requireArguments().getString("post"), PostDetail::class.java)
        position = requireArguments().getInt("position")
    }
    /**
     * Read once, on first use; getLayoutId, initListeners and initData all branch on this value,
     * so the chosen layout and the views looked up always match.
     */
    private val postExtendType by lazy { post.post_extend_type }

    override fun getLayoutId(): Int {
        // TWEET and TWEET_ANON share the tweet layout, so initData handles them in one branch.
        if (postExtendType == "TWEET" ||
            postExtendType == "TWEET_ANON") {
            // layout for tweet posts
            return R.layout.fragment_tweet_thumb
        }
        // layout for all other posts
        return R.layout.fragment_post_thumb
    }

    override fun initListeners() {
        super.initListeners()

        // Only these four types get a click handler, so tweet cards and any other type are not
        // clickable here.
        if (postExtendType in listOf("ARTICLE", "ARTICLE_PLAIN",
            "ARTICLE_THUMB", "RECIPE")) {
            val container = this.requireView()
                .findViewById<LinearLayout>(R.id.post_container)
            container.setOnClickListener {
                val intent = Intent(context, PostDetailActivity::class.java)
                val bundle = Bundle()
                bundle.putString("postId", getPost().post_id)
                // The position is sent as a String, so the receiving screen has to read it with
                // getString.
                bundle.putString("position", getPosition().toString())
                intent.putExtras(bundle)
                startActivity(intent)
            }
        }
    }

    override fun initData() {
        super.initData()

        if (postExtendType == "TWEET" || postExtendType == "TWEET_ANON") {
            val title = requireView().findViewById<TextView>(R.id.tweet_title)
            title.text = post.overview

            // An empty cover hides the whole square container instead of leaving an empty image
            // slot.
            if (post.post_cover.isNotEmpty()) {
                Glide.with(activity as Context)
                    .load(post.post_cover)
                    .into(requireView().findViewById<ImageView>(R.id.tweet_cover))
            } else {
                val cover = requireView().findViewById<SquareFrameLayout>(R.id.post_cover_container)
                cover.visibility = View.GONE
            }
            // Returning here stops the code below from binding the views of the non-tweet layout.
            return
        }

        val title = requireView().findViewById<TextView>(R.id.post_title)
        title.text = post.title

        if (post.subtitle.isNotEmpty()) {
            val subtitle = requireView().findViewById<TextView>(R.id.post_subtitle)
            subtitle.visibility = View.VISIBLE
            subtitle.text = post.subtitle
        } else {
            // GONE is set explicitly so the subtitle view also stays hidden when the post has no
            // subtitle.
            val subtitle = requireView().findViewById<TextView>(R.id.post_subtitle)
            subtitle.visibility = View.GONE
        }

        Glide.with(activity as Context)
            .load(post.post_cover)
            .into(requireView().findViewById<RoundImageView>(R.id.post_cover))
    }

    /**
     * Read by the click listener in initListeners when it builds the PostDetailActivity intent.
     */
    fun getPosition(): Int {
        return position
    }

    fun getPost(): PostDetail {
        return post
    }
}
