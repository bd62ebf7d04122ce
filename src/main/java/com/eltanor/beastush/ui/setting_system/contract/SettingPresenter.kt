/*
 * Presenter contract for the settings screen: logging out and fetching menus by type.
 */
package com.eltanor.beastush.ui.setting_system.contract

import com.eltanor.mvp.base.Presenter

interface SettingPresenter : Presenter{
    fun logout()
    fun getMenus(type: String)
}
