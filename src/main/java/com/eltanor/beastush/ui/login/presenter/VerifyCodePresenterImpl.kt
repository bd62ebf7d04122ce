/*
 * Requests a verification code through LoginRepository for a VerifyCodeView and shows a loading
 * indicator around the call. Success triggers onCodeSent, a server message goes to
 * showSendMessage, and an exception's text goes to sendError.
 */
package com.eltanor.beastush.ui.login.presenter

import com.google.gson.JsonObject
import com.eltanor.beastush.ui.login.contract.VerifyCodePresenter
import com.eltanor.beastush.ui.login.contract.VerifyCodeView
import com.eltanor.beastush.ui.login.repository.LoginRepository
import com.eltanor.mvp.base.BasePresenter

class VerifyCodePresenterImpl(view: VerifyCodeView) :
    BasePresenter<VerifyCodeView>(view),
    VerifyCodePresenter {
    /**
     * account and codeType are passed unchanged to the API, with no validation here.
     */
    override fun getVerifyCode(account: String, codeType: String) {
        view?.showLoading()
        request<JsonObject> {
            execute { LoginRepository.getVerifyCode(account, codeType) }
            setSuccessCallback { data ->
                view?.hideLoading()
                // The returned JsonObject is only checked for null and its fields are never read,
                // so the view always receives the same fixed text.
                if (data != null) {
                    view?.onCodeSent("获取成功")
                }
            }
            setMessageCallback { info ->
                view?.hideLoading()
                if (info != null) {
                    view?.showSendMessage(info)
                }
            }
            // As in the other callbacks, loading is hidden first, and a null Throwable leaves the
            // view without any error report.
            setExceptionCallback { t ->
                view?.hideLoading()
                if (t != null) {
                    view?.sendError(t.toString())
                }
            }
        }
    }
}
