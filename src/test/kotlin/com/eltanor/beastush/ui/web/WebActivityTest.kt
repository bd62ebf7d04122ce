/*
 * Taps the agreement link on the login screen and checks that the web screen shows the agreement
 * title and loads its URL. The started intent comes from the login screen's shadow and is built
 * into a live WebActivity, whose WebView shadow reports the last loaded URL.
 */
package com.eltanor.beastush.ui.web

import com.eltanor.beastush.R
import com.eltanor.beastush.ui.login.LoginActivity
import com.eltanor.beastush.ui.login.click
import com.eltanor.beastush.ui.login.textOf
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebActivityTest {
    @Test
    fun agreementLinkOpensTheWebPageWithItsTitleAndUrl() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.click(R.id.login_pravicy_protocol)
        val web = Robolectric.buildActivity(WebActivity::class.java, shadowOf(login).nextStartedActivity).setup().get()
        assertEquals("用户服务协议", web.textOf(R.id.page_title))
        assertEquals("http:/site.example/agreements", shadowOf(web.findViewById<BaseWebView>(R.id.base_webview)).lastLoadedUrl)
    }
}
