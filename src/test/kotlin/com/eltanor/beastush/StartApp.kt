package com.eltanor.beastush

import android.app.Activity
import android.os.Looper
import com.eltanor.beastush.testing.Stub
import com.eltanor.beastush.ui.root.StartKit
import com.eltanor.beastush.ui.splash.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The start command of the README, not a test: it plays the phone's part under Robolectric against the
 * stub server on 127.0.0.1. App comes from the manifest, then the launcher SplashActivity starts; it
 * prints what the screens it reaches show, agrees to the privacy dialog and walks the four tabs.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        StartKit.reset()
        println("== ${RuntimeEnvironment.getApplication().javaClass.name} against ${Stub.server.baseUrl}")
        val splash = StartKit.start(SplashActivity::class.java)
        println("== SplashActivity: ${settle(splash.get())}")
        Stub.waitUntil { "同意" in StartKit.shown() }
        println("== privacy dialog: ${StartKit.shown()}")
        StartKit.tap("同意")
        val root = StartKit.open(splash).get()
        for (tab in 0..3) {
            if (tab > 0) StartKit.tab(root, tab)
            println("== RootActivity, tab $tab: ${settle(root)}")
        }
    }

    /** What [activity] shows once its texts stop changing (its server replies are in). */
    private fun settle(activity: Activity): List<String> {
        var last = emptyList<String>()
        var same = 0
        while (same < 20) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
            val now = StartKit.texts(activity)
            if (now == last) same++ else { same = 0; last = now }
        }
        return last
    }
}
