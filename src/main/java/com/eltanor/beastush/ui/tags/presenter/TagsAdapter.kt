/*
 * Binds TagSection entries into a sectioned list. Header entries use item_tag_header and show only
 * their title. Other entries use item_tag_section and show the tag name, post and subscriber
 * counts and a cover image loaded by Glide. LoadMoreModule adds paging support.
 */
package com.eltanor.beastush.ui.tags.presenter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.eltanor.beastush.R

class TagsAdapter : BaseSectionQuickAdapter<TagSection, BaseViewHolder>(R.layout.item_tag_header, R.layout.item_tag_section), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: TagSection) {
        if(null != item) {
            val tag = item.getTag()
            // With 12 posts and 3 members this reads "12 篇帖子 · 3 订阅".
            val counter = "${tag.posts_num} 篇帖子 · ${tag.members_num} 订阅"
            holder.setText(R.id.tv_title, tag.name)
            holder.setText(R.id.tv_counter, counter)
            // Loading through Glide into the holder's ImageView replaces any earlier request on
            // that recycled view.
            val request = Glide.with(context).load(tag.cover)
            val avatar = holder.getView<ImageView>(R.id.iv_avatar)
            request.into(avatar)
        }
    }

    override fun convertHeader(holder: BaseViewHolder, item: TagSection) {
        if(null != item) {
            val title = item.getTitle()
            holder.setText(R.id.tv_header, title)
        }
    }

}
