package com.eltanor.beastush.ui.web

import android.annotation.TargetApi
import android.os.Build
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

class UrlLoadWebViewClient : WebViewClient() {

    override fun onLoadResource(view: WebView?, url: String?) {
        super.onLoadResource(view, url)
    }

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        // Keeps navigation inside the same web view; true, as the load above replaces the default one
        view?.loadUrl(url)
        return true
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        // Keeps navigation inside the same web view; true, as the load above replaces the default one
        val url = request?.url
        view?.loadUrl(url.toString())
        return true
    }
}
