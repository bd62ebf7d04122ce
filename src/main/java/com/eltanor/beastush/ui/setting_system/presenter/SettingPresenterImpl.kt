/*
 * Turns the settings view's two requests into calls built with the base presenter's request block:
 * logout runs Logout.logout, menus run MenusRepository.fetchMenus, and each outcome goes to the
 * matching view method.
 */
package com.eltanor.beastush.ui.setting_system.presenter

import com.google.gson.JsonObject
import com.eltanor.beastush.network.response.MenusResponse
import com.eltanor.beastush.ui.root.repository.MenusRepository
import com.eltanor.beastush.ui.setting_system.contract.SettingPresenter
import com.eltanor.beastush.ui.setting_system.contract.SettingView
import com.eltanor.beastush.ui.setting_system.logout.Logout
import com.eltanor.mvp.base.BasePresenter

class SettingPresenterImpl(view: SettingView) : BasePresenter<SettingView>(view), SettingPresenter{
    override fun logout() {
        request<JsonObject> { 
            execute { Logout.logout() }
            // Only non-null results are forwarded, the logout payload itself is never passed on,
            // and nothing is called when the view is null.
            setSuccessCallback { if (it != null) view?.onLogoutSuccess() }
            setMessageCallback { if (it != null) view?.showLogoutMessage(it) }
            setExceptionCallback { if (it != null) view?.showLogoutError(it.toString()) }
        }
    }

    override fun getMenus(type: String) {

        request<MenusResponse>{
            execute { MenusRepository.fetchMenus(type) }
            setSuccessCallback { if (it != null) view?.showMenus(it) }
            setMessageCallback { if (it != null) view?.showMenusMessage(it) }
            // The exception reaches the view only as its toString text, not as the exception
            // object.
            setExceptionCallback { if (it != null) view?.showMenusError(it.toString()) }
        }
    }
}
