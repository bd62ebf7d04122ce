/*
 * Callbacks the root presenter drives: menus on success, a server message, or an error string.
 */
package com.eltanor.beastush.ui.root.contract

import com.eltanor.beastush.network.response.MenusResponse
import com.eltanor.mvp.base.BaseView

interface RootView : BaseView {
    fun showMenus(response: MenusResponse)
    fun showMessage(message: String)
    fun showMenusError(error: String)
}
