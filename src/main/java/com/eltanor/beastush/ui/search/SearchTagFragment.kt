/*
 * Lists tags matching one query, paging 15 at a time through a list base class. The query lives in
 * the fragment arguments. onRefresh and onLoadMore call loadTags, which asks the presenter for
 * results of type "TAG". The presenter answers through showTags, which wraps each tag as an item
 * for showData, or through one of two error callbacks that show a dialog and end paging.
 */
package com.eltanor.beastush.ui.search

import android.os.Bundle
import com.eltanor.beastush.base.BaseListFragment
import com.eltanor.beastush.util.DialogUtil
import com.eltanor.beastush.network.models.Tag
import com.eltanor.beastush.network.response.TagsResponse
import com.eltanor.beastush.ui.search.contract.SearchTagPresenter
import com.eltanor.beastush.ui.search.contract.SearchTagView
import com.eltanor.beastush.ui.search.presenter.SearchTagsPresenter
import com.eltanor.beastush.ui.tags.presenter.TagItem
import com.eltanor.beastush.ui.tags.presenter.TagsMutiAdapter

class SearchTagFragment() : BaseListFragment<SearchTagPresenter, TagItem>(), SearchTagView {
    // Kept in the arguments, so a fragment that the system re-creates runs the same search
    constructor(query: String) : this() {
        arguments = Bundle().apply { putString("query", query) }
    }
    /**
     * Set by the query constructor; a fragment built without it throws IllegalStateException on
     * its first load.
     */
    private val query get() = requireArguments().getString("query")!!

    override fun showTags(response: TagsResponse) {
        val tagItems = mutableListOf<TagItem>()
        val tags = response.tags
        tags.forEach {
            val tag = Tag(it)
            // Each tag becomes an item marked "SEARCH" for the tag adapter.
            val tagItem = TagItem("SEARCH", tag)
            tagItems.add(tagItem)
        }
        showData(tagItems)
    }

    override fun showTagError(message: String) {
        context?.let { DialogUtil.showInfo(it, message) }
        // Ending load-more stops the list from asking for further pages after the error.
        adapter.loadMoreModule?.loadMoreEnd()
    }

    override fun initListeners() {
        super.initListeners()
    }

    override fun showTagLoadError(message: String) {

        context?.let { DialogUtil.showError(it, message) }

        adapter.loadMoreModule?.loadMoreEnd()
    }


    override fun onLoadMore() {
        // Offset counts items: with page 3 this asks for 15 tags starting at offset 45.
        loadTags(15, page * 15)
    }

    override fun onRefresh() {
        loadTags(15, page)
    }

    override fun createPresenter(): SearchTagPresenter = SearchTagsPresenter(this)

    override fun createAdapter(): TagsMutiAdapter = TagsMutiAdapter()

    private fun loadTags(limit: Int, offset: Int) {
        // The search type is fixed to "TAG" for this screen.
        presenter.searchTag(limit, offset, "TAG", query)

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
