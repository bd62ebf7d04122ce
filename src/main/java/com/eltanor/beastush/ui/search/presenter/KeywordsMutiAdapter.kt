/*
 * Shows KeywordItem rows in a RecyclerView through BaseRecyclerViewAdapterHelper's multi-item
 * adapter. The adapter picks a layout from each item's itemType and puts its content into a single
 * text view. All three layouts must be registered in init before any binding, because convert
 * dispatches on the holder's view type. LoadMoreModule adds the library's load-more support.
 */
package com.eltanor.beastush.ui.search.presenter

import android.view.View
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.eltanor.beastush.R

/**
 * Passing null as the initial data means the adapter starts with no items until data is supplied.
 */
class KeywordsMutiAdapter : BaseMultiItemQuickAdapter<KeywordItem, KeywordsMutiAdapter.KeywordsViewHolder>(null), LoadMoreModule {
    inner class KeywordsViewHolder(view: View) : BaseViewHolder(view)

    init {
        addItemType(KeywordItem.Type.HEADER.rawValue, R.layout.item_keyword_header)
        addItemType(KeywordItem.Type.PLAIN.rawValue, R.layout.item_keyword_list_item)
        addItemType(KeywordItem.Type.DISCUZ.rawValue, R.layout.item_keyword_discuz_item)
        /**
         * Only the keyword text view reports child clicks. PLAIN and DISCUZ rows both contain that
         * id, so both are clickable; header rows use a different id.
         */
        addChildClickViewIds(R.id.item_keyword_list_keyword_textview)
    }

    /**
     * Overridden so the library builds the inner holder type named in the adapter's generic
     * signature.
     */
    override fun createBaseViewHolder(view: View): KeywordsViewHolder {
        return KeywordsViewHolder(view)
    }

    override fun convert(holder: KeywordsViewHolder, item: KeywordItem) {
        // A view type other than the three registered values binds nothing.
        when(holder.itemViewType) {
            KeywordItem.Type.HEADER.rawValue -> {
                item?.let { bindHeader(holder, it.content) }
            }
            KeywordItem.Type.PLAIN.rawValue -> {
                item?.let { bindPlain(holder, it.content) }
            }
            KeywordItem.Type.DISCUZ.rawValue -> {
                item?.let { bindDiscuz(holder, it.content) }
            }
        }
    }

    private fun bindHeader(holder: KeywordsViewHolder, header: String) {
        holder.setText(R.id.item_keywords_header_textview, header)
    }

    private fun bindPlain(holder: KeywordsViewHolder, plain: String) {
        holder.setText(R.id.item_keyword_list_keyword_textview, plain)
    }

    /**
     * This binds the same view id as bindPlain, so DISCUZ rows differ from PLAIN rows only in
     * their layout.
     */
    private fun bindDiscuz(holder: KeywordsViewHolder, keyword: String) {
        holder.setText(R.id.item_keyword_list_keyword_textview, keyword)
    }
}
