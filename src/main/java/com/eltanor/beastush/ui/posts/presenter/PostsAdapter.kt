/*
 * Binds each Post into the single item_post_gallery layout. Each row gets a title, a subtitle line
 * that shows only when the subtitle is non-empty, and a cover image loaded by Glide.
 * createBaseViewHolder is overridden so the adapter builds its own PostViewHolder type.
 */
package com.eltanor.beastush.ui.posts.presenter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.eltanor.beastush.R
import com.eltanor.beastush.network.models.Post

class PostsAdapter : BaseQuickAdapter<Post, PostsAdapter.PostViewHolder>(R.layout.item_post_gallery) {
    override fun convert(holder: PostViewHolder, item: Post) {
        holder.setText(R.id.titleView, item?.title)
        // Both branches set visibility because a recycled row keeps whatever state its previous
        // item left, so a hidden subtitle would otherwise stay hidden.
        if (item?.subtitle != "") {
            holder.setText(R.id.snapperView, item?.subtitle)
            var snapperView = holder.getView<TextView>(R.id.snapperView)
            snapperView.visibility = View.VISIBLE
        } else {
            var snapperView = holder.getView<TextView>(R.id.snapperView)
            snapperView.visibility = View.GONE
        }
        Glide.with(context).load(item?.post_cover).into(holder.getView(R.id.coverView) as ImageView)
    }


    inner class PostViewHolder(view: View) : BaseViewHolder(view)









    override fun createBaseViewHolder(view: View): PostViewHolder {
        return PostViewHolder(view)
    }
}
