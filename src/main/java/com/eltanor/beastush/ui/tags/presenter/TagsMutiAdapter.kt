/*
 * Renders TagItem rows in three layouts chosen by TagItem's item type. Type 0 shows only the name,
 * type 1 shows a cover, counts and a feed switch, and type 2 shows a cover and counts. The init
 * block registers the type-to-layout mapping that convert later switches on, so these numbers must
 * match TagItem.itemType. Taps on the switch are reported as child clicks for the host to handle.
 */
package com.eltanor.beastush.ui.tags.presenter

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.eltanor.beastush.R
import com.eltanor.beastush.network.models.Tag
import com.eltanor.ui.radius.RadiusSwitch

class TagsMutiAdapter : BaseMultiItemQuickAdapter<TagItem, TagsMutiAdapter.TagViewHolder>(), LoadMoreModule {
    inner class TagViewHolder(view: View) : BaseViewHolder(view)

    init {
        // Item types as returned by TagItem.getItemType(): 0 = PLAIN, 1 = THUMB, 2 = SEARCH
        addItemType(0, R.layout.item_tag_name)
        addItemType(1, R.layout.item_tag_cover_with_switch)
        addItemType(2, R.layout.item_tag)
        /**
         * Switch taps are delivered through the adapter's child-click listener; here the adapter
         * only sets the switch's checked state.
         */
        addChildClickViewIds(R.id.rsv_switch)
    }

    /**
     * Returns the adapter's own holder type so each convert call receives a TagViewHolder.
     */
    override fun createBaseViewHolder(view: View): TagViewHolder {
        return TagViewHolder(view)
    }

    override fun convert(holder: TagViewHolder, item: TagItem) {
        // The switch uses the holder's view type, which the adapter took from item.itemType when
        // the row was created.
        when (holder.itemViewType) {
            1 -> {
                if (null != item) bindCoverWithSwitch(holder, item.getTag())
            }
            0 -> {
                if (null != item) bindName(holder, item.getTag())
            }
            2 -> {
                if (null != item) bindCover(holder, item.getTag())
            }
        }
    }

    private fun bindName(holder: TagViewHolder, tag: Tag) {
        holder.setText(R.id.tv_title, tag.name)
    }

    private fun bindCoverWithSwitch(holder: TagViewHolder, tag: Tag) {
        val counter = "${tag.posts_num} 帖子 · ${tag.members_num} 订阅"
        holder.setText(R.id.tv_title, tag.name)
        holder.setText(R.id.tv_counter, counter)

        val request = Glide.with(this.context).load(tag.cover)
        val avatar = holder.getView<ImageView>(R.id.iv_avatar)
        request.into(avatar)

        val feedSwitch: RadiusSwitch = holder.getView(R.id.rsv_switch)
        // The switch shows the inverse of if_can_feed: true leaves it unchecked and false checks
        // it. Both branches set it, so a recycled row never keeps a stale state.
        if (tag.if_can_feed) feedSwitch.setChecked(false) else feedSwitch.setChecked(true)
    }

    private fun bindCover(holder: TagViewHolder, tag: Tag) {
        // Same counter format as the cover-with-switch row, such as "5 帖子 · 2 订阅".
        val counter = "${tag.posts_num} 帖子 · ${tag.members_num} 订阅"
        holder.setText(R.id.tv_title, tag.name)
        holder.setText(R.id.tv_counter, counter)

        val request = Glide.with(this.context).load(tag.cover)
        val avatar = holder.getView<ImageView>(R.id.iv_avatar)
        request.into(avatar)
    }

}
