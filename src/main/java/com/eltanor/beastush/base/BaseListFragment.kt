/*
 * Paged list fragment: the subclass supplies the adapter and implements onRefresh and onLoadMore
 * to fetch the page number held in page, then passes each result to showData. Pull-to-refresh
 * resets page to 0, each load-more raises it by one first, and showData replaces the list while
 * refreshing and appends otherwise.
 */
package com.eltanor.beastush.base

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.eltanor.beastush.R
import com.eltanor.mvp.base.Presenter

import kotlinx.android.synthetic.main.common_list.*

abstract class BaseListFragment<P : Presenter, T> : BaseMvpAppLazyFragment<P>() {

    override fun getLayoutId(): Int = R.layout.common_list

    override fun initViews() {
        super.initViews()
        this.initSwipeRefresh()
        this.initRecyclerView()
    }

    override fun lazyLoad() {
        if (adapter.data.size == 0) {
            // This first load does not start the spinner, so its result goes through showData's
            // append path; a later call with items present does nothing.
            onRefresh()
        }
    }

    var page = 0
    open fun onRefresh() {}
    open fun onLoadMore() {}
    private var refreshColorRes = R.color.color_primary

    private fun initSwipeRefresh() {
        mSrlRefresh.setColorSchemeResources(refreshColorRes)
        mSrlRefresh.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                page = 0
                this@BaseListFragment.onRefresh()
            }
        })
    }

    private fun initRecyclerView() {
        mRvContent.layoutManager = LinearLayoutManager(context)
        mRvContent.adapter = adapter
        val adapterLoad = adapter.loadMoreModule
        if (adapterLoad != null) {
            // Without a load-more module no load-more fires, and page stays at 0.
            adapterLoad.setOnLoadMoreListener {
                // page is advanced before onLoadMore, so the first load-more asks for page 1.
                page += 1
                onLoadMore()

            }
        }
    }


    // createAdapter runs only once, on the first read of adapter, which initRecyclerView triggers
    // during initViews.
    private val adapterLazy = lazy { createAdapter() }
    val adapter: BaseQuickAdapter<T, *> by adapterLazy


    // A result while refreshing replaces the list, even an empty one. Otherwise empty means no
    // more pages, and any other result is appended.
    fun showData(data: List<T>) {
        if (mSrlRefresh.isRefreshing) {
            // Once the spinner is cleared, the results that follow are appended as pages.
            mSrlRefresh.isRefreshing = false
            adapter.setList(data)
            adapter.loadMoreModule?.loadMoreComplete()
            return
        }
        if (data.isEmpty()) {
            adapter.loadMoreModule?.loadMoreEnd()
            return
        }

        adapter.addData(data)
        adapter.loadMoreModule?.loadMoreComplete()
    }

    abstract fun createAdapter(): BaseQuickAdapter<T, *>

}
