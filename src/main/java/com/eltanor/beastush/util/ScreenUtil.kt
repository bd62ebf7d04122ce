/*
 * Reads screen metrics and system bar heights. initScreenInfo caches width, height and density
 * from the application's display metrics into shared object fields, and dp2px reads that cache, so
 * initScreenInfo must run first. Status and navigation bar heights are looked up by name as
 * framework dimension resources. The navigation bar height is returned only when the framework
 * config, the reflected system property and a per-brand global setting together report a shown
 * bar.
 */
package com.eltanor.beastush.util

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.Settings
import android.util.Log

/**
 * 屏幕信息等
 */
object ScreenUtil {
    private var TAG: String = "Beastush.ScreenUtil"
    private var screenWidth = 0
    private var screenHeight = 0
    private var density = 0f

    @SuppressLint("PrivateApi")
    private fun hasNavigationBar(context: Context): Boolean {
        val res = context.resources
        val resourceId = res.getIdentifier("config_showNavigationBar", "bool", "android")
        // This framework default remains the result only if the reflective lookup below throws.
        var hasNavigationBar = if (resourceId > 0) res.getBoolean(resourceId) else false
        try {
            // SystemProperties is reached by reflection. Any exception is caught, and the resource
            // value stands.
            val systemPropertiesClass = Class.forName("android.os.SystemProperties")
            val getMethod = systemPropertiesClass.getMethod("get", String::class.java)
            // qemu.hw.mainkeys 为 "1" 时表示只有实体按键
            val navBarOverride = getMethod.invoke(systemPropertiesClass, "qemu.hw.mainkeys")
            // Any value other than "1" counts as having a bar and replaces the resource value.
            hasNavigationBar = "1" != navBarOverride
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return hasNavigationBar
    }

    @SuppressLint("ObsoleteSdkInt")
    private fun isNavigationBarEnabled(context: Context): Boolean {
        if (!hasNavigationBar(context)) {
            return false
        }
        var enabled = false
        // Below API 17 the method returns false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            val key: String?
            val value: Int
            // Each listed brand maps to one Settings.Global key, and unlisted brands fall back to
            // the same key as the first branch.
            if (Build.BRAND.equals("HUAWEI", ignoreCase = true)) {
                key = "navigationbar_is_min"
            } else if (Build.BRAND.equals("XIAOMI", ignoreCase = true)) {
                key = "force_fsg_nav_bar"
            } else if (Build.BRAND.equals("VIVO", ignoreCase = true)) {
                key = "navigation_gesture_on"
            } else if (Build.BRAND.equals("OPPO", ignoreCase = true)) {
                key = "navigation_gesture_on"
            } else {
                key = "navigationbar_is_min"
            }
            // A missing key reads as the default 0, so an absent setting counts as enabled.
            value = Settings.Global.getInt(context.contentResolver, key, 0)
            if (value == 0) {
                enabled = true
            }
        }
        return enabled
    }

    fun dp2px(dp: Float): Int {
        // Rounds to the nearest pixel: with density 2.75, 10dp gives 27.5 + 0.5 = 28. Before
        // initScreenInfo, density is 0 and every call returns 0.
        return (dp * density + 0.5f).toInt()
    }

    fun getStatusBarHeight(context: Context): Int {
        val res = context.resources
        val resourceId = res.getIdentifier("status_bar_height", "dimen", "android")
        // Returns 0 when the framework defines no such dimension.
        return if (resourceId > 0) res.getDimensionPixelSize(resourceId) else 0
    }

    fun initScreenInfo(c: Context?) {
        // Null input returns without touching the cached values.
        if (c == null) {
            return
        }
        val context = c.applicationContext
        val dm = context.resources.displayMetrics
        screenWidth = dm.widthPixels
        screenHeight = dm.heightPixels
        density = dm.density
        Log.d(TAG, "screenWidth=$screenWidth screenHeight=$screenHeight density=$density")
    }

    fun getNavigationBarHeight(context: Context): Int {
        val res = context.resources
        val resourceId =
            res.getIdentifier("navigation_bar_height", "dimen", "android")
        // Returns 0 unless the resource exists and both checks pass. hasNavigationBar runs twice,
        // once here and once inside isNavigationBarEnabled.
        return if (resourceId > 0 && hasNavigationBar(context) && isNavigationBarEnabled(context)) {
            res.getDimensionPixelSize(resourceId)
        } else 0
    }
}
