/*
 * Turns a setting bar's key into a screen change. PHONE and EMAIL open SettingAccountActivity with
 * an account_type extra, and PERMISSION opens SettingPermissionActivity. MAGIC, THUMB and APP open
 * WebActivity with the given URL and a fixed title per key.
 */
package com.eltanor.beastush.ui.setting_system

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.eltanor.beastush.ui.setting_account.SettingAccountActivity
import com.eltanor.beastush.ui.web.WebActivity
import com.eltanor.beastush.widget.SettingActionListener

class SettingNavigator(private val context: Context) :
    SettingActionListener {
    /**
     * Keys not listed fall through to the empty branch and do nothing. The url argument is read
     * only by the three web keys.
     */
    override fun onSettingAction(key: String, url: String) {
        when (key) {
            "PHONE" -> openAccountSettings("mobile")
            "EMAIL" -> openAccountSettings("email")
            "PERMISSION" -> openPermissionSettings()
            "MAGIC" -> openWebPage(url, "当前版本")
            "THUMB" -> openWebPage(url, "给个好评？")
            "APP" -> openWebPage(url, "\u5173\u4e8e\u91ce\u91ba")
            else -> {}
        }
    }

    private fun openAccountSettings(accountType: String?) {
        val intent = Intent(context, SettingAccountActivity::class.java)
        intent.putExtra("account_type", accountType)
        context.startActivity(intent)
    }

    private fun openPermissionSettings() {
        context.startActivity(Intent(context, SettingPermissionActivity::class.java))
    }

    private fun openWebPage(url: String, title: String?) {
        // An empty URL opens nothing, so tapping a menu entry that has no link does nothing.
        if (url.isNotEmpty()) {
            val intent = Intent(context, WebActivity::class.java)
            val bundle = Bundle()
            bundle.putString("url", url)
            bundle.putString("title", title)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }
}
