/*
 * Shows suggested keywords on the search screen and passes a tapped keyword up to the host
 * activity. On initData it asks KeywordsPresenter for keywords of the type stored in its
 * arguments. showKeywords turns the response into a header row followed by one row per keyword,
 * and the row kind depends on that type. The host activity must implement SearchMessageListener,
 * because searchView casts requireActivity() to it.
 */
package com.eltanor.beastush.ui.search

import android.os.Bundle
import com.eltanor.beastush.R
import com.eltanor.beastush.base.BaseListStaticFragment
import com.eltanor.beastush.util.DialogUtil
import com.eltanor.beastush.network.response.KeywordsResponse
import com.eltanor.beastush.ui.search.contract.SearchKeywordsPresenter
import com.eltanor.beastush.ui.search.contract.SearchKeywordsView
import com.eltanor.beastush.ui.search.presenter.KeywordItem
import com.eltanor.beastush.ui.search.presenter.KeywordsMutiAdapter
import com.eltanor.beastush.ui.search.presenter.KeywordsPresenter

class KeywordsFragment() : BaseListStaticFragment<SearchKeywordsPresenter, KeywordItem>(),
    SearchKeywordsView {
    // Kept in the arguments, so a fragment that the system re-creates shows the same keywords
    constructor(keywordType: String) : this() {
        arguments = Bundle().apply { putString("keywordType", keywordType) }
    }
    /**
     * Throws if the arguments were never set or lack the key, so the fragment has to be built
     * through the String constructor before it is shown.
     */
    private val keywordType get() = requireArguments().getString("keywordType")!!
    /**
     * Re-read on every access rather than cached. It throws ClassCastException if the host does
     * not implement SearchMessageListener.
     */
    val searchView get() = requireActivity() as SearchMessageListener

    override fun createPresenter(): SearchKeywordsPresenter {
        return KeywordsPresenter(this)
    }

    override fun createAdapter(): KeywordsMutiAdapter {
        return KeywordsMutiAdapter()
    }

    private fun requestKeywords(){
        when(keywordType){
            "SEARCH"->{
                presenter.getKeywords(keywordType)
            }
            "TWEET"->{
                presenter.getKeywords(keywordType)
            }
            else -> {
              presenter.getKeywords(keywordType)
            }
        }
    }

    override fun showKeywordsLoadError(message: String) {
        // context is null once the fragment is detached, and the dialog is skipped then.
        context?.let { DialogUtil.showInfo(it, message) }
    }

    override fun showKeywordsError(message: String) {
        context?.let { DialogUtil.showInfo(it, message) }
    }

    override fun showKeywords(keywords: KeywordsResponse) {
        val keywordsPlain = ArrayList<KeywordItem>()
        // TWEET gets one header title and every other type gets the other.
        val top = if(keywordType=="TWEET") "大家都在看" else "热门搜索"
        // The header is always the first row, so a response with no keywords still shows the
        // header alone.
        keywordsPlain.add(KeywordItem("HEADER",top));
        val keywordsResult  = keywords.keywords
        // TWEET produces DISCUZ rows, while SEARCH and any other type produce PLAIN rows. For
        // example, TWEET with keywords [a, b] gives HEADER, DISCUZ a, DISCUZ b.
        when(keywordType){
            "SEARCH"->{
                for(keyword in keywordsResult){
                    keywordsPlain.add(KeywordItem("PLAIN",keyword))
                }
                showData(keywordsPlain)
            }
            "TWEET"->{
                for(keyword in keywordsResult){
                    keywordsPlain.add(KeywordItem("DISCUZ",keyword))
                }
                showData(keywordsPlain)
            }
            else -> {
                for(keyword in keywordsResult){
                    keywordsPlain.add(KeywordItem("PLAIN",keyword))
                }
                showData(keywordsPlain)
            }
        }
    }

    override fun initListeners() {
        super.initListeners()
        // Tapping a row's keyword text hands its keyword to the host through fillSearchBox.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as KeywordItem
            val keyword = item.content
            // Only clicks on the keyword text view are acted on; any other child id falls through
            // the when.
            when(view.id){
                R.id.item_keyword_list_keyword_textview ->{
                    searchView.fillSearchBox(keyword)
                }
            }
        }
    }

    override fun initData() {
        super.initData()

        // Keywords are requested only after the base initData has run.
        requestKeywords()
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
