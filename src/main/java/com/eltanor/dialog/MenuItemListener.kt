/*
 * Carries a row tap out of MenuAdapter with its view and position.
 */
package com.eltanor.dialog

import android.view.View

/**
 * 菜单点击事件回调
 */
interface MenuItemListener {
    fun onItemClick(v: View, position: Int)
}
