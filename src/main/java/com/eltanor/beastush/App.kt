/*
 * Application subclass whose onCreate sets up an analytics SDK with encrypted uploads, logging and
 * automatic page collection. It then registers the app icon font with Iconics, caches screen info
 * and icon drawables, and initializes the MVP layer with a Retrofit configuration.
 */
package com.eltanor.beastush

import android.app.Application
import com.eltanor.beastush.iconfont.ZyrIcons
import com.eltanor.beastush.network.RetrofitConfig
import com.eltanor.beastush.util.IconDrawables
import com.eltanor.beastush.util.ScreenUtil
import com.eltanor.mvp.MvpInitializer
import com.mikepenz.iconics.Iconics
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure

class App : Application() {

    private fun initUmeng() {
        UMConfigure.init(
            this@App, UMConfigure.DEVICE_TYPE_PHONE,
            null
        )

        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
        UMConfigure.setLogEnabled(true)
        // 开启加密
        UMConfigure.setEncryptEnabled(true)
    }

    override fun onCreate() {
        super.onCreate()
        initUmeng()

        // Iconics must be initialized before the font is registered, because the font's typeface
        // loading reads Iconics.applicationContext.
        Iconics.init(applicationContext)
        Iconics.registerFont(ZyrIcons)
        ScreenUtil.initScreenInfo(applicationContext)
        IconDrawables.initIcons(applicationContext)
        MvpInitializer.init(this, RetrofitConfig())

    }
}
