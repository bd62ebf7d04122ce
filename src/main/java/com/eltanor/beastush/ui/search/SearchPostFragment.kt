/*
 * Lists search results for posts, recipes or articles matching one query, paging through a list
 * base class. The search type and query live in the fragment arguments. onRefresh and onLoadMore
 * work out an offset and call loadPosts, which asks the presenter for that type. The presenter
 * answers through showPosts, which wraps each result as an item for showData, or through one of
 * two error callbacks that show a dialog and stop paging. Tapping an item opens the post detail
 * screen with that post's id.
 */
package com.eltanor.beastush.ui.search

import android.content.Intent
import android.os.Bundle
import com.eltanor.beastush.base.BaseListFragment
import com.eltanor.beastush.util.DialogUtil
import com.eltanor.beastush.network.models.Post
import com.eltanor.beastush.network.response.PostsResponse
import com.eltanor.beastush.ui.post_detail_multi.PostDetailMultiActivity
import com.eltanor.beastush.ui.posts.presenter.PostMultipleItem
import com.eltanor.beastush.ui.posts.presenter.PostsMutiAdapter
import com.eltanor.beastush.ui.search.contract.SearchPostPresenter
import com.eltanor.beastush.ui.search.contract.SearchPostView
import com.eltanor.beastush.ui.search.presenter.SearchPostsPresenter

class SearchPostFragment() : BaseListFragment<SearchPostPresenter, PostMultipleItem>(), SearchPostView {
    // Kept in the arguments, so a fragment that the system re-creates runs the same search
    constructor(searchType: String, query: String) : this() {
        arguments = Bundle().apply {
            putString("searchType", searchType)
            putString("query", query)
        }
    }
    /**
     * Read from the arguments on each access, so a fragment built with the no-argument constructor
     * throws on its first load.
     */
    private val searchType get() = requireArguments().getString("searchType")!!
    private val query get() = requireArguments().getString("query")!!

    override fun showPostError(message: String) {
        context?.let { DialogUtil.showError(it, message) }
        // Ending load-more stops the list from asking for further pages after the failure.
        adapter.loadMoreModule?.loadMoreEnd()
    }

    override fun initListeners() {
        super.initListeners()
        // The lambda's adapter parameter shadows the fragment's adapter, and its items are cast to
        // PostMultipleItem, so this list must hold only those.
        adapter.setOnItemClickListener { adapter, _, position ->
            val postItem = adapter.getItem(position) as PostMultipleItem
            val intent = Intent(context, PostDetailMultiActivity::class.java)
            val bundle = Bundle()
            bundle.putString("postId", postItem.post.post_id)
            bundle.putString("position", "")
            intent.putExtras(bundle)
            startActivity(intent)
        }
    }

    override fun showPostLoadError(message: String) {

        context?.let { DialogUtil.showInfo(it, message) }
        adapter.loadMoreModule?.loadMoreEnd()
    }


    override fun onLoadMore() {
        // Offset counts items at 15 per page: with page 2 this asks for 15 posts starting at
        // offset 30.
        loadPosts(15, page * 15)
    }

    override fun onRefresh() {
        loadPosts(15, page)
    }

    override fun createPresenter(): SearchPostPresenter = SearchPostsPresenter(this)

    override fun createAdapter(): PostsMutiAdapter = PostsMutiAdapter()

    override fun showPosts(response: PostsResponse) {
        val postItems = mutableListOf<PostMultipleItem>()
        val posts = response.posts
        posts.forEach {
            // Every result gets the ARTICLE_THUMB display type, whatever type was searched.
            val post = Post(it).also { it.post_extend_type = "ARTICLE_THUMB" }
            val postItem = PostMultipleItem(post)
            postItems.add(postItem)
        }
        showData(postItems)
    }

    private fun loadPosts(limit: Int, offset: Int) {
        // Any other search type falls back to plain posts
        when (searchType) {
            "RECIPE" -> {
                presenter.searchPost(limit, offset, "RECIPE", query)
            }
            "ARTICLE" -> {
                presenter.searchPost(limit, offset, "ARTICLE", query)
            }
            else -> presenter.searchPost(limit, offset, "POST", query)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
