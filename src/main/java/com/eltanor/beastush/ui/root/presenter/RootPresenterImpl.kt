/*
 * Connects RootView to MenusRepository. getMenus runs the repository fetch through the base
 * presenter's request builder and sends each outcome to its matching view method: success, message
 * or exception.
 */
package com.eltanor.beastush.ui.root.presenter

import com.eltanor.beastush.network.response.MenusResponse
import com.eltanor.beastush.ui.root.contract.RootPresenter
import com.eltanor.beastush.ui.root.contract.RootView
import com.eltanor.beastush.ui.root.repository.MenusRepository
import com.eltanor.mvp.base.BasePresenter

class RootPresenterImpl(view: RootView) : BasePresenter<RootView>(view), RootPresenter {

    override fun getMenus(type:String) {
        // Each callback skips a null payload, and view is read as nullable, so a missing view or
        // an empty result shows nothing.
        request<MenusResponse> {
            execute { MenusRepository.fetchMenus(type) }
            setSuccessCallback {response->
                response?.let {
                    view?.showMenus(it)
                }
            }
            setMessageCallback {
                it?.let {
                    view?.showMessage(it)
                }
            }
            setExceptionCallback {
                it?.let {
                    // The view gets the exception's toString(), which is the class name followed
                    // by its message, not the throwable itself.
                    view?.showMenusError(it.toString())
                }
            }
        }
    }
}
