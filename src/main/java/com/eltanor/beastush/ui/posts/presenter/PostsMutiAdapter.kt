/*
 * Binds a mixed feed of posts, each wrapped in PostMultipleItem, into rows of seven view types
 * backed by six layouts. The init block maps type ids to layouts and registers the child ids that
 * report taps. For each row, convert calls the bind method for that type. Four of them finish with
 * bindCounts to fill in the comment and like numbers. Each bind method writes straight into a
 * reused PostViewHolder, so a view shown in one branch has to be hidden explicitly in the other.
 */
package com.eltanor.beastush.ui.posts.presenter

import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.eltanor.beastush.R
import com.eltanor.beastush.util.AccountValidator
import com.eltanor.beastush.util.IconDrawables
import com.eltanor.beastush.network.models.Post
import com.eltanor.beastush.widget.SquareFrameLayout
import com.eltanor.ui.radius.RadiusRelativeLayout

/**
 * Multi-layout feed adapter. PostMultipleItem.itemType picks each row's layout, and LoadMoreModule adds
 * load-more at the end of the list.
 */
class PostsMutiAdapter : BaseMultiItemQuickAdapter<PostMultipleItem, PostsMutiAdapter.PostViewHolder>(), LoadMoreModule {

    /**
     * These type ids must match the values returned by PostMultipleItem.itemType and the cases in
     * convert. Types 0 and 5 share item_tweet_user but are bound differently.
     */
    init {
        addItemType(0, R.layout.item_tweet_user)
        addItemType(5, R.layout.item_tweet_user)
        addItemType(6, R.layout.list_article)
        addItemType(61, R.layout.item_post_gallery2)
        addItemType(62, R.layout.item_article_thumb)
        addItemType(7, R.layout.item_post_gallery)
        addItemType(1, R.layout.item_poster)

        // Registers these child ids so taps on them reach the adapter's child click listener; a
        // caller still has to set that listener to receive them.
        addChildClickViewIds(R.id.like, R.id.coverView, R.id.titleView,
                R.id.userImage, R.id.thumbupImage, R.id.commentImage)
    }

    /**
     * Binds recipe rows (type 7): title, an optional subtitle, the cover, a hot tag, a video
     * marker and the counts.
     */
    private fun bindRecipe(holder: PostViewHolder, item: Post) {
        holder.setText(R.id.titleView, item.title)

        val hasSubtitle = item.subtitle != ""
        if (hasSubtitle) {
            holder.setText(R.id.snapperView, item?.subtitle)
            var snapperView = holder.getView<TextView>(R.id.snapperView)
            snapperView.visibility = View.VISIBLE
        } else {
            var snapperView = holder.getView<TextView>(R.id.snapperView)
            snapperView.visibility = View.GONE
        }

        Glide.with(context).load(item?.post_cover).into(holder.getView(R.id.coverView) as ImageView)

        var btnTag = holder.getView<Button>(R.id.btnTag)
        // Only hot posts show the tag, with post_value as its text; for example, post_isHot true
        // and post_value 12 shows "12", and any non-hot post hides the button with GONE.
        if (item.post_isHot) {
            btnTag.text = item.post_value.toString()
            btnTag.visibility = View.VISIBLE
        } else {
            btnTag.visibility = View.GONE
        }

        var imageCover = holder.getView<ImageButton>(R.id.imageCover)
        // The isNotEmpty check runs first, so an empty post_video never reaches
        // AccountValidator.isValidUrl. The marker shows only when both checks pass.
        if (item.post_video.isNotEmpty() && AccountValidator.isValidUrl(item.post_video)) {
            imageCover.visibility = View.VISIBLE
        } else {
            imageCover.visibility = View.GONE
        }

        bindCounts(holder, item)

    }

    /**
     * Banner rows (type 1) only load the cover; no text and no counts are set.
     */
    private fun bindCover(holder: PostViewHolder, item: Post) {
        Glide.with(context).load(item.post_cover).into(holder.getView(R.id.coverView) as ImageView)
    }

    /**
     * Unlike bindRecipe, the subtitle is set even when empty and its visibility is never changed.
     */
    private fun bindArticle(holder: PostViewHolder, item: Post) {
        holder.setText(R.id.titleView, item.title)
        holder.setText(R.id.snapperView, item.subtitle)
        Glide.with(context).load(item.post_cover).into(holder.getView(R.id.coverView) as ImageView)
        bindCounts(holder, item)
    }

    /**
     * Plain article rows (type 61) set text only, with no image load and no counts.
     */
    private fun bindArticlePlain(holder: PostViewHolder, item: Post) {
        holder.setText(R.id.titleView, item.title)
        holder.setText(R.id.snapperView, item.subtitle)
    }

    /**
     * Thumb rows (type 62) load the cover but, unlike bindArticle, skip bindCounts.
     */
    private fun bindArticleThumb(holder: PostViewHolder, item: Post) {
        holder.setText(R.id.titleView, item.title)
        holder.setText(R.id.snapperView, item.subtitle)
        Glide.with(context).load(item.post_cover).into(holder.getView(R.id.coverView) as ImageView)
    }

    /**
     * Anonymous rows (type 5) never load post_user.avatar and always use a bundled default picked
     * by gender. The nickname view ends up with a fixed label.
     */
    private fun bindAnonPost(holder: PostViewHolder, item: Post) {
        holder.setText(R.id.titleView, item.title)
        // user
        if(item.post_user.fullname.isNotEmpty()) {
            holder.setText(R.id.nicknameView, item.post_user.fullname)
        }else{
            holder.setText(R.id.nicknameView, item.post_user.username)
        }
        // An empty cover hides the whole ratioContainer rather than leaving a blank square. Both
        // branches set visibility because the holder may be reused.
        if(item.post_cover.isNotEmpty()) {
            holder.getView<SquareFrameLayout>(R.id.ratioContainer).visibility = View.VISIBLE
            Glide.with(context).load(item.post_cover).into(holder.getView(R.id.coverView) as ImageView)
        }else{
            holder.getView<SquareFrameLayout>(R.id.ratioContainer).visibility = View.GONE
        }
        var rootLayout = holder.getView<RadiusRelativeLayout>(R.id.rootLayout)

        // Gender picks the avatar, gradient and icon: "m" gets blue, "f" gets pink, and any other
        // value, including empty, hides rootLayout and uses the male avatar.
        when (item.post_user.gender) {
            "m" -> {
                holder.setImageDrawable(R.id.avatarView, ContextCompat.getDrawable(context, R.drawable.avatar_male));
                rootLayout.visibility = View.VISIBLE
                // Because of the safe call, a null delegate just skips the gradient instead of
                // throwing.
                rootLayout.delegate?.apply {
                    setBackgroundGradientColor(ContextCompat.getColor(context, R.color.pickbg_blue_white))
                }
                // The badge text is a fixed string, identical for every user and not taken from
                // the post.
                holder.setText(R.id.badgeView, "80后 射手座")
                holder.setImageDrawable(R.id.genderIcon, IconDrawables.male)
            }
            "f" -> {
                holder.setImageDrawable(R.id.avatarView, ContextCompat.getDrawable(context, R.drawable.avatar_female));
                rootLayout.visibility = View.VISIBLE
                rootLayout.delegate?.apply {
                    setBackgroundGradientColor(ContextCompat.getColor(context, R.color.pickbg_pink_white))
                }

                holder.setText(R.id.badgeView, "80后 射手座")
                holder.setImageDrawable(R.id.genderIcon, IconDrawables.female)
            }
            else -> {
                holder.setImageDrawable(R.id.avatarView, ContextCompat.getDrawable(context, R.drawable.avatar_male));
                rootLayout.visibility = View.GONE
            }
        }

        // This runs after the gender block, so this fixed label is what the row finally shows,
        // whatever fullname or username held.
        holder.setText(R.id.nicknameView,"匿名发布")
        bindCounts(holder, item)
    }

    /**
     * Binds named-user rows (type 0) much like bindAnonPost, but keeps the real nickname and loads
     * post_user.avatar when there is one.
     */
    private fun bindUserPost(holder: PostViewHolder, item: Post) {
        holder.setText(R.id.titleView, item.title)
        var rootLayout = holder.getView<RadiusRelativeLayout>(R.id.rootLayout)

        if(item.post_user.fullname.isNotEmpty()) {
            holder.setText(R.id.nicknameView, item.post_user.fullname)
        }else{
            holder.setText(R.id.nicknameView, item.post_user.username)
        }

        if(item.post_cover.isNotEmpty()) {
            holder.getView<SquareFrameLayout>(R.id.ratioContainer).visibility = View.VISIBLE
            Glide.with(context).load(item.post_cover).into(holder.getView(R.id.coverView) as ImageView)
        }else{
            holder.getView<SquareFrameLayout>(R.id.ratioContainer).visibility = View.GONE
        }

        // A non-empty avatar URL is loaded by Glide; otherwise gender picks a bundled default, and
        // any value other than "f" gets the male picture.
        if(item.post_user.avatar.isNotEmpty()) {
            Glide.with(context).load(item.post_user.avatar).into(holder.getView(R.id.avatarView) as ImageView)
        }else{
            when (item.post_user.gender) {
                "m" -> {
                    holder.setImageDrawable(R.id.avatarView, ContextCompat.getDrawable(context, R.drawable.avatar_male));
                }
                "f" -> {
                    holder.setImageDrawable(R.id.avatarView, ContextCompat.getDrawable(context, R.drawable.avatar_female));
                }
                else -> {
                    holder.setImageDrawable(R.id.avatarView, ContextCompat.getDrawable(context, R.drawable.avatar_male));
                }
            }
        }

        // This is kept apart from the avatar choice, so a user with an uploaded avatar still gets
        // the gradient, badge and gender icon.
        when (item.post_user.gender) {
            "m" -> {
                rootLayout.visibility = View.VISIBLE
                rootLayout.delegate?.apply {
                     setBackgroundGradientColor(ContextCompat.getColor(context, R.color.pickbg_blue_white))
                }
                holder.setText(R.id.badgeView, "80后 射手座")
                holder.setImageDrawable(R.id.genderIcon, IconDrawables.male)
            }
            "f" -> {
                rootLayout.visibility = View.VISIBLE
                rootLayout.delegate?.apply {
                    setBackgroundGradientColor(ContextCompat.getColor(context, R.color.pickbg_pink_white))
                }
                holder.setText(R.id.badgeView, "80后 射手座")
                holder.setImageDrawable(R.id.genderIcon, IconDrawables.female)
            }
            else -> {
                rootLayout.visibility = View.GONE
            }
        }
        bindCounts(holder, item)
    }

    /**
     * Counts of zero or below show an empty string instead of "0"; for example, 3 comments and 0
     * likes show "3" and a blank like label.
     */
    private fun bindCounts(holder: PostViewHolder, item: Post) {
        if (item.post_commentNum > 0) {
            holder.setText(R.id.commentText, item.post_commentNum.toString())
        } else {
            holder.setText(R.id.commentText, "")
        }
        if (item.post_likeNum > 0) {
            holder.setText(R.id.buttonFavor, item.post_likeNum.toString())
        } else {
            holder.setText(R.id.buttonFavor, "")
        }
    }

    /**
     * Overridden so the adapter builds its own inner PostViewHolder, matching the holder type in
     * its type parameter.
     */
    override fun createBaseViewHolder(view: View): PostViewHolder {
        return PostViewHolder(view)
    }

    override fun convert(holder: PostViewHolder, item: PostMultipleItem) {
        // Dispatches on the view type that came from PostMultipleItem.itemType. An unlisted type
        // leaves the row unbound.
        when(holder.itemViewType){
            0 -> bindUserPost(holder, item.post)
            5 -> bindAnonPost(holder, item.post)
            6 -> bindArticle(holder, item.post)
            7 -> bindRecipe(holder, item.post)
            61 -> bindArticlePlain(holder, item.post)
            62 -> bindArticleThumb(holder, item.post)
            1 -> bindCover(holder, item.post)
        }
    }

    /**
     * Declared inner, so each holder keeps a reference to its adapter; it adds no members of its
     * own to BaseViewHolder.
     */
    inner class PostViewHolder(view: View) : BaseViewHolder(view)
}
