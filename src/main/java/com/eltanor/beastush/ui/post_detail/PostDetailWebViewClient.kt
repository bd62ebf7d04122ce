/*
 * Keeps link navigation inside the same web view. Both shouldOverrideUrlLoading variants load the
 * requested URL into that view and return false. Page-finished handling does nothing, and resource
 * loads go to the default handling.
 */
package com.eltanor.beastush.ui.post_detail

import android.annotation.TargetApi
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

 public class PostDetailWebViewClient : WebViewClient() {
    override fun onLoadResource(webView: WebView?, url: String?) {
        super.onLoadResource(webView, url)
    }

    override fun onPageFinished(webView: WebView, url: String) {

    }

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        view?.loadUrl(url);
        return false
    }

    @TargetApi(21)
    override fun shouldOverrideUrlLoading(webView: WebView?, request: WebResourceRequest?): Boolean {
        val url: String = request?.getUrl().toString()
        webView?.loadUrl(url)
        return false
    }
}
