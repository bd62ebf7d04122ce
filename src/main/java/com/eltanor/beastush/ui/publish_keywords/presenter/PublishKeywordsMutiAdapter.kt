/*
 * Binds keyword rows to the item_plain_keywords layout, showing the keyword and a checkbox that
 * mirrors the item's checked flag. Checkbox taps are delivered as child clicks to whatever
 * listener is set on the adapter. convert only reads the item, so a change to checked shows once
 * the row is bound again.
 */
package com.eltanor.beastush.ui.publish_keywords.presenter

import android.view.View
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.eltanor.beastush.R

/**
 * Passes null so the adapter starts with no data. Only view type 0 is registered, matching the
 * single type PublishKeywordsMultipleItem reports.
 */
class PublishKeywordsMutiAdapter : BaseMultiItemQuickAdapter<PublishKeywordsMultipleItem, PublishKeywordsMutiAdapter.KeywordsViewHolder>(null), LoadMoreModule {

    init {
        addItemType(0, R.layout.item_plain_keywords)
        // Makes the checkbox's taps go to the adapter's item-child click listener instead of
        // counting as a row click.
        addChildClickViewIds(R.id.checkbox)
    }

    override fun convert(holder: KeywordsViewHolder, item: PublishKeywordsMultipleItem) {
        when (holder.itemViewType) {
            0 -> {
                holder.setText(R.id.keyword_title, item.keyword)
                val cb = holder.getView<com.eltanor.ui.radius.RadiusCheckBox>(R.id.checkbox)
                // Set on every bind because a recycled holder still shows the previous row's
                // checkbox state.
                cb.isChecked = item.checked
            }
        }
    }

    inner class KeywordsViewHolder(view: View) : BaseViewHolder(view)

    /**
     * Overridden so the base adapter creates KeywordsViewHolder, the holder type named in its
     * generic parameter.
     */
    override fun createBaseViewHolder(view: View): KeywordsViewHolder {
        return KeywordsViewHolder(view)
    }
}
