/*
 * List fragment with no refresh: the subclass supplies the adapter, and each showData call adds
 * its items to the end of a linear list.
 */
package com.eltanor.beastush.base

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.eltanor.beastush.R
import com.eltanor.mvp.base.Presenter

import kotlinx.android.synthetic.main.static_list.*

abstract class BaseListStaticFragment<P:Presenter,T>:BaseMvpAppFragment<P>(){
    override fun getLayoutId(): Int  = R.layout.static_list

    override fun initViews() {
        super.initViews()
        this.initRecyclerView()
    }

    private fun initRecyclerView(){
        mRvContent.layoutManager = LinearLayoutManager(context)
        mRvContent.adapter = adapter
    }
    private val adapterLazy = lazy { createAdapter() }
    val adapter: BaseQuickAdapter<T, *> by adapterLazy



    fun showData(data: List<T>) {
        // Items are only ever appended, so nothing here replaces the list. An empty batch ends
        // load-more when the adapter has that module and leaves the list as it is.
        if (data.isEmpty()) {
            adapter.loadMoreModule?.loadMoreEnd()
            return
        }


        adapter.addData(data)
        adapter.loadMoreModule?.loadMoreComplete()
    }
    abstract fun createAdapter(): BaseQuickAdapter<T,*>

}
