/*
 * Reads this app's installed version name, or an empty string when none is set.
 */
package com.eltanor.beastush.util

import android.content.Context

object AppUtils {
    fun versionName(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
}
