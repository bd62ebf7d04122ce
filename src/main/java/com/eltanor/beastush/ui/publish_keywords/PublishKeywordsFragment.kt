package com.eltanor.beastush.ui.publish_keywords

import android.os.Bundle
import com.eltanor.beastush.base.BaseListStaticFragment
import com.eltanor.beastush.util.DialogUtil
import com.eltanor.beastush.network.response.KeywordsResponse
import com.eltanor.beastush.ui.publish_keywords.contract.KeywordsListView
import com.eltanor.beastush.ui.publish_keywords.contract.KeywordsListPresenter
import com.eltanor.beastush.ui.publish_keywords.presenter.PublishKeywordsMultipleItem
import com.eltanor.beastush.ui.publish_keywords.presenter.PublishKeywordsMutiAdapter
import com.eltanor.beastush.ui.publish_keywords.presenter.PublishKeywordsPresenter

/**
 * Lists the keywords of keywordsType for the user to check; the activity reads the checked ones
 * back through getCheckedKeywords.
 */
class PublishKeywordsFragment() :
    BaseListStaticFragment<KeywordsListPresenter, PublishKeywordsMultipleItem>(), KeywordsListView {
    // Kept in the arguments, so a fragment that the system re-creates loads the same keywords
    constructor(keywordsType: String) : this() {
        arguments = Bundle().apply { putString("keywordsType", keywordsType) }
    }
    private val keywordsType get() = requireArguments().getString("keywordsType")!!
    /**
     * Checked state lives in each item's checked flag, and getCheckedKeywords reads it from this
     * list.
     */
    private val items = ArrayList<PublishKeywordsMultipleItem>()
    override fun showLoadError(message: String) {
        context?.let {
            DialogUtil.showInfo(it, message)
            // Ends load-more so the list asks for no further page after a failure.
            adapter.loadMoreModule?.loadMoreEnd()
        }
    }

    override fun showKeywords(response: KeywordsResponse) {
        // An empty response leaves the list as it was; each added keyword starts unchecked, with
        // type "PLAIN".
        if (response.keywords.isNotEmpty()) {
            response.keywords.forEach { items.add(PublishKeywordsMultipleItem("PLAIN", it, false)) }
            showData(items)
        }
    }

    override fun showLoadException(message: String) {
        context?.let {
            DialogUtil.showInfo(it, message)
            adapter.loadMoreModule?.loadMoreEnd()
        }
    }

    override fun initData() {
        super.initData()
        // Loading starts here, using the type the fragment was built with.
        presenter.loadKeywords(keywordsType)
    }


    override fun initListeners() {
        super.initListeners()
        adapter.setOnItemChildClickListener(ItemChildClickListener)
    }

    // Returns the keywords the user has checked
    fun getCheckedKeywords(): List<String> {
        // Keeps the order of items; the result is empty when nothing is checked.
        val checkedKeywords = ArrayList<String>()
        items.forEach {
            if (it.checked)
                checkedKeywords.add(it.keyword)
        }
       return checkedKeywords
    }

    override fun createPresenter(): KeywordsListPresenter {
        return PublishKeywordsPresenter(this)
    }

    override fun createAdapter(): PublishKeywordsMutiAdapter {
        return PublishKeywordsMutiAdapter()
    }
}
