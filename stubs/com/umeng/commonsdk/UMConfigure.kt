// Stand-in for Umeng's analytics SDK set-up (com.umeng.commonsdk.UMConfigure), which is not served:
// it takes the calls the app makes and records nothing.
package com.umeng.commonsdk

import android.content.Context

object UMConfigure {
    const val DEVICE_TYPE_PHONE = 1

    @JvmStatic
    fun init(context: Context, deviceType: Int, pushSecret: String?) {}

    @JvmStatic
    fun setLogEnabled(enabled: Boolean) {}

    @JvmStatic
    fun setEncryptEnabled(enabled: Boolean) {}
}
