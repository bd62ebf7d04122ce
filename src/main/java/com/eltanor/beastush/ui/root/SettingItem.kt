package com.eltanor.beastush.ui.root

import com.mikepenz.iconics.IconicsDrawable

/**
 * key and icon are fixed. title, subtitle and target stay mutable, and the last two default to
 * empty.
 */
data class SettingItem(
        val key: String,
        var title: String,
        val icon: IconicsDrawable,
        var subtitle: String = "",
        var target: String = ""
)
