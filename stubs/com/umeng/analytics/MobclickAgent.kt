// Stand-in for Umeng's page analytics (com.umeng.analytics.MobclickAgent), which is not served:
// it takes the calls the app makes and records nothing.
package com.umeng.analytics

import android.content.Context

object MobclickAgent {
    enum class PageMode { AUTO }

    @JvmStatic
    fun setPageCollectionMode(mode: PageMode) {}

    @JvmStatic
    fun onPageStart(page: String) {}

    @JvmStatic
    fun onPageEnd(page: String) {}

    @JvmStatic
    fun onResume(context: Context) {}

    @JvmStatic
    fun onPause(context: Context) {}
}
