/*
 * Binds CommentItem rows to item_comment_row in a list that supports load-more paging. The init
 * block registers the layout for COMMENT_ITEM and marks the avatar as a child click target.
 * convert then routes those rows to bindComment, which fills in the name, the message and the
 * avatar image.
 */
package com.eltanor.beastush.ui.comments.presenter

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.eltanor.beastush.R
import com.eltanor.beastush.network.models.Comment

class CommentsMutiAdapter :
    BaseMultiItemQuickAdapter<CommentItem, CommentsMutiAdapter.CommentViewHolder>(null),
    LoadMoreModule {

    init {
        addItemType(CommentItem.COMMENT_ITEM, R.layout.item_comment_row)
        addChildClickViewIds(R.id.ivAvatar)
    }

    override fun convert(holder: CommentViewHolder, item: CommentItem) {
        // Rows of any other view type are left unbound.
        if (holder.itemViewType == CommentItem.COMMENT_ITEM)
            bindComment(holder, item.comment)
    }

    /**
     * Builds the holder type that the adapter is declared with.
     */
    override fun createBaseViewHolder(view: View): CommentViewHolder {
        return CommentViewHolder(view)
    }

    inner class CommentViewHolder(view: View) : BaseViewHolder(view)

    private fun bindComment(holder: CommentViewHolder, comment: Comment) {
        /**
         * Shows fullname unless it is exactly empty, and then falls back to username; a fullname
         * made only of spaces is still shown.
         */
        if ("" != comment.comment_user.fullname)
            holder.setText(R.id.tvUsername, comment.comment_user.fullname)
        else
            holder.setText(R.id.tvUsername, comment.comment_user.username)
        holder.setText(R.id.tvMessage, comment.comment_message)
        /**
         * Glide loads the avatar URL from comment_user into this row's ImageView, tied to the
         * adapter's context.
         */
        Glide.with(context)
            .load(comment.comment_user.avatar)
            .into(holder.getView<ImageView>(R.id.ivAvatar))

    }
}
