package com.eltanor.beastush.ui.root

import com.mikepenz.iconics.IconicsDrawable

/**
 * key and Icon are fixed. title, subtitle and goto stay mutable, and the last two default to
 * empty.
 */
data class SettingItem(
        val key: String,
        var title: String,
        val Icon: IconicsDrawable,
        var subtitle: String = "",
        var goto: String = ""
)
