/*
 * Wraps WebView with one fixed configuration that both constructors apply through initSettings. It
 * installs UrlLoadWebViewClient, turns on JavaScript, wide viewport and overview mode, hides the
 * zoom controls and blocks file access. It also tags the user agent with the app version, and
 * loadPage then passes a URL straight to loadUrl.
 */
package com.eltanor.beastush.ui.web

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.webkit.WebView
import com.eltanor.beastush.util.AppUtils

class BaseWebView : WebView {
    constructor(context: Context?) : super(context) {
        initSettings()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initSettings()
    }

    fun initSettings() {
        // Set before any page loads, so every navigation, starting with the first, goes through
        // UrlLoadWebViewClient.
        webViewClient = UrlLoadWebViewClient()
        val webSettings = settings
        webSettings.javaScriptEnabled = true
        webSettings.domStorageEnabled = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.loadWithOverviewMode = true
        }
        webSettings.javaScriptEnabled = true
        webSettings.domStorageEnabled = false
        webSettings.setDisplayZoomControls(false)
        webSettings.builtInZoomControls = false
        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true
        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true
        webSettings.textZoom = 100
        webSettings.setAppCacheEnabled(true)
        // getDir creates the appcache folder in the app's private storage if it is missing, and
        // returns it.
        webSettings.setAppCachePath(context.getDir("appcache", Context.MODE_PRIVATE).path)
        webSettings.allowFileAccess = false
        // Appends to the existing user agent instead of replacing it; a version name of 1.2 yields
        // the default string followed by " beastushApp/1.2".
        webSettings.setUserAgentString(
            webSettings.userAgentString
                    + " beastushApp/" + AppUtils.versionName(context)
        )

        webSettings.loadsImagesAutomatically = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            webSettings.setSafeBrowsingEnabled(false)
        }
    }

    fun loadPage(url: String?) {
        loadUrl(url)
    }
}
