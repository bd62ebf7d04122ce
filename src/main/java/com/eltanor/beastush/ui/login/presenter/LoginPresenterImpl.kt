/*
 * Runs login for a LoginView by showing a loading indicator and calling LoginRepository.login
 * inside a request block. The outcome is routed back to the view: a UserResponse goes to
 * onLoginSuccess, a server message to a toast, and an exception's text to showMessage.
 */
package com.eltanor.beastush.ui.login.presenter

import com.eltanor.beastush.network.response.UserResponse
import com.eltanor.beastush.ui.login.contract.LoginPresenter
import com.eltanor.beastush.ui.login.contract.LoginView
import com.eltanor.beastush.ui.login.repository.LoginRepository
import com.eltanor.mvp.base.BasePresenter

class LoginPresenterImpl(view: LoginView) : BasePresenter<LoginView>(view),
    LoginPresenter {
    override fun login(account: String, code: String, rememberme: Int) {
        view?.showLoading()
        request<UserResponse> {
            execute { LoginRepository.login(account, code, rememberme) }
            // Every callback hides the loading indicator before anything else, so it is cleared on
            // whichever path runs, and a null payload is then dropped without notifying the view.
            setSuccessCallback { data ->
                view?.hideLoading()
                if (data != null) {
                    view?.onLoginSuccess(data)
                }
            }
            setMessageCallback { info ->
                view?.hideLoading()
                if (info != null) {
                    view?.showToast(info)
                }
            }
            setExceptionCallback { t ->
                view?.hideLoading()
                if (t != null) {
                    view?.showMessage(t.toString())
                }
            }
        }
    }
}
