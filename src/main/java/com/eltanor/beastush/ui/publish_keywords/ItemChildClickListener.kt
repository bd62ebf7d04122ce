/*
 * Handles child-view clicks in the keyword list: a click on the checkbox flips the tapped item's
 * checked flag and redraws only that row.
 */
package com.eltanor.beastush.ui.publish_keywords

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.eltanor.beastush.R
import com.eltanor.beastush.ui.publish_keywords.presenter.PublishKeywordsMultipleItem

internal object ItemChildClickListener : OnItemChildClickListener {
    override fun onItemChildClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int,
    ) {
        val item = adapter.getItem(position) as PublishKeywordsMultipleItem
        when (view.id) {
            R.id.checkbox -> {
                item.checked = !item.checked
                // Without this refresh the row keeps showing its old checkbox state.
                adapter.notifyItemChanged(position)
            }
        }
    }
}
