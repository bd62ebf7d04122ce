package com.eltanor.beastush.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

object AppSettingsOpener {
    /**
     * Opens this app's page in the system settings, where its permissions are switched.
     */
    fun open(context: Context) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
        context.startActivity(intent)
    }
}
