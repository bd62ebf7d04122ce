/*
 * Callbacks the settings view receives, where each request (logout or menus) reports back through
 * a success, a message or an error method.
 */
package com.eltanor.beastush.ui.setting_system.contract

import com.eltanor.beastush.network.response.MenusResponse
import com.eltanor.mvp.base.BaseView

interface SettingView : BaseView{
    fun onLogoutSuccess()
    fun showLogoutMessage(message: String)
    fun showLogoutError(message: String)
    fun showMenus(response: MenusResponse)
    fun showMenusMessage(message: String)
    fun showMenusError(message: String)
}
