package com.eltanor.beastush.base

import androidx.recyclerview.widget.GridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.eltanor.beastush.R
import com.eltanor.beastush.ui.tags.GridSectionAverageGapItemDecoration
import com.eltanor.mvp.base.Presenter

import kotlinx.android.synthetic.main.common_list.*

abstract class BaseGridFragment<P:Presenter,T>:BaseMvpAppFragment<P>(){

    override fun getLayoutId(): Int = R.layout.common_list

    override fun initViews() {
        super.initViews()
        this.initSwipeRefresh()
        this.initRecyclerView()
    }

    override fun initData() {
        super.initData()
        // The first load goes through onRefresh with page still 0.
        onRefresh()
    }

    var page = 0
    open fun onRefresh(){}
    open fun onLoadMore(){}
    private var refreshColorRes = R.color.color_primary

    private fun initSwipeRefresh(){
        mSrlRefresh.setColorSchemeResources(refreshColorRes)
        mSrlRefresh.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Pull-to-refresh restarts paging at 0 before the subclass reloads.
                page = 0
                this@BaseGridFragment.onRefresh()
            }
        })
    }
    private fun initRecyclerView(){
        mRvContent.layoutManager = GridLayoutManager(context,2)
        mRvContent.addItemDecoration(GridSectionAverageGapItemDecoration(16f,16f,16f,0f))
        mRvContent.adapter = adapter
        val adapterLoad = adapter.loadMoreModule
        if(adapterLoad != null){
            adapterLoad.setOnLoadMoreListener {
                // page is advanced before onLoadMore, so the subclass reads the page to fetch:
                // the first load-more asks for 1.
                page += 1
                onLoadMore()

            }
            adapterLoad.isAutoLoadMore = true
        }
    }
    // Built on first access, which is initRecyclerView, and kept for the fragment's lifetime.
    private val adapterLazy = lazy { createAdapter() }
    val adapter: BaseQuickAdapter<T, *> by adapterLazy



    // Outside a refresh, an empty result marks that no more pages exist and leaves the items unchanged.
    fun showData(data: List<T>) {
        // A result that arrives while refreshing replaces the list, even an empty one; any other
        // result is appended as the next page.
        if (mSrlRefresh.isRefreshing) {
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
    abstract fun createAdapter(): BaseQuickAdapter<T,*>

}
