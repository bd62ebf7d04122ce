/*
 * Binds each notice to an item_notice row: its title, its content, an unread marker that is hidden
 * once is_read is 1, and a picture. TYPE_NOTICE is the only item type registered. The adapter
 * builds its own NoticeViewHolder, so rows use that class.
 */
package com.eltanor.beastush.ui.notices.presenter

import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.eltanor.beastush.R
import com.eltanor.beastush.network.models.Notice

class NoticesMutiAdapter : BaseMultiItemQuickAdapter<NoticeMultipleItem, NoticesMutiAdapter.NoticeViewHolder>(null),LoadMoreModule {
    init {
        addItemType(NoticeMultipleItem.TYPE_NOTICE, R.layout.item_notice)
    }

    override fun convert(helper: NoticeViewHolder, item: NoticeMultipleItem) {
        when (helper.itemViewType) {
            // Rows of any other view type are left unbound.
            NoticeMultipleItem.TYPE_NOTICE -> if (item != null) bindNotice(helper, item.notice)
        }

    }

    inner class NoticeViewHolder(view: View):BaseViewHolder(view)

    override fun createBaseViewHolder(view: View) = NoticeViewHolder(view)

    private fun bindNotice(holder: NoticeViewHolder, notice: Notice) {
        holder.setText(R.id.textTitle, notice.title)
        holder.setText(R.id.textContent, notice.content)

        val readStateView = holder.getView<ImageView>(R.id.imageReadState)
        /**
         * bringToFront keeps the read-state icon drawn above the other views in the row.
         */
        readStateView.bringToFront()
        if (1==notice.is_read){
            readStateView.visibility = View.INVISIBLE
        }else{
            readStateView.visibility = View.VISIBLE
        }

        val picUrl = notice.cover

        /**
         * An empty cover shows the bundled news icon. Two fixed names map to bundled default
         * avatars, and any other value is loaded by Glide as an image source.
         */
        if (picUrl.length > 0) {
            when (picUrl) {
                "female_default_avatar" -> holder.setImageDrawable(R.id.imagePicture, ContextCompat.getDrawable(context!!, R.drawable.profile_default_female_avatar))
                "male_default_avatar" -> holder.setImageDrawable(R.id.imagePicture, ContextCompat.getDrawable(context!!, R.drawable.profile_default_male_avatar))
                else -> {
                    Glide.with(context).load(notice.cover).into(holder.getView<ImageView>(R.id.imagePicture))//设置小图的imageview
                }
            }
        }else{
            holder.setImageDrawable(R.id.imagePicture,ContextCompat.getDrawable(context!!, R.drawable.news_icon))
        }
    }
}
