/*
 * Shows a web page whose address and heading come from the launching intent's url and title
 * extras. initViews runs the base list setup first, so the layout's views exist before
 * loadPageFromExtras fills them.
 */
package com.eltanor.beastush.ui.web

import android.os.Bundle
import com.eltanor.beastush.R
import com.eltanor.beastush.base.BaseListActivity
import kotlinx.android.synthetic.main.activity_web.*

class WebActivity : BaseListActivity(){

    override fun getLayoutId() = R.layout.activity_web

    private lateinit var url:String
    private lateinit var title:String
    override fun initViews() {
        super.initViews()
        loadPageFromExtras()
    }

    // Loads the "url" extra into the web view and shows the "title" extra
    private fun loadPageFromExtras(){
        var bundle : Bundle ?= intent.extras
        // With no extras at all, nothing is loaded and the title keeps the layout's own text.
        if (bundle != null) {
            url = "${bundle.get("url")}"
            if (url.isNotEmpty()) {
                base_webview.loadPage(url)
            }
            title = "${bundle.get("title")}"
            if(title.isNotEmpty()){
                setFragmentTitle(title)
            }
        }

    }

    // Puts the title straight into the layout's page_title view.
    override fun setFragmentTitle(title: String) {
        page_title.text = title
    }
}
