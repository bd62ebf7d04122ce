/*
 * Fragment base that shows a subclass-supplied BaseQuickAdapter in a vertical list from
 * fragment_table and appends rows through addItems. The adapter is created lazily on first use, so
 * the view setup and addItems share one instance.
 */
package com.eltanor.beastush.base

import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.eltanor.beastush.R
import kotlinx.android.synthetic.main.fragment_table.*

abstract class BaseTableFragment<T> : BaseAppFragment() {

    val adapter by lazy { createAdapter() }

    abstract fun createAdapter(): BaseQuickAdapter<T, *>

    private fun setupRecyclerView() {
        this.mRvContent.layoutManager = LinearLayoutManager(context)
        this.mRvContent.adapter = this.adapter
        // Lets an enclosing scrolling parent drive scrolling instead of the list.
        this.mRvContent.isNestedScrollingEnabled = false
    }

    fun addItems(list: List<T>) {
        // Appends to the existing rows rather than replacing them.
        this.adapter.addData(list)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_table
    }

    override fun onCreate() {
        super.onCreate()
        this.setupRecyclerView()
    }
}
