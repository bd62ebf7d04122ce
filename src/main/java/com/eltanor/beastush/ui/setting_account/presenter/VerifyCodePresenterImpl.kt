/*
 * Requests a verification code for an account through AccountRepository.requestVerifyCode and
 * reports the outcome to a VerifyCodeView through the base presenter's request callbacks.
 */
package com.eltanor.beastush.ui.setting_account.presenter

import com.google.gson.JsonObject

import com.eltanor.beastush.ui.setting_account.contract.VerifyCodePresenter
import com.eltanor.beastush.ui.setting_account.contract.VerifyCodeView
import com.eltanor.beastush.ui.setting_account.model.AccountRepository
import com.eltanor.mvp.base.BasePresenter

class VerifyCodePresenterImpl(view: VerifyCodeView) : BasePresenter<VerifyCodeView>(view), VerifyCodePresenter {
    override fun getVerifyCode(account: String, type: String) {
        request<JsonObject> {
            execute { AccountRepository.requestVerifyCode(account, type) }
            // The returned JsonObject is never inspected: any non-null payload sends the fixed
            // text 获取成功 to onCodeSent, and a null payload is silently dropped.
            setSuccessCallback { data ->
                data?.let { view?.onCodeSent("获取成功") }
            }
            setMessageCallback { message ->
                message?.let { view?.showVerifyCodeMessage(message) }
            }
            setExceptionCallback { e ->
                e?.let { view?.showVerifyCodeError(it.toString()) }
            }
        }
    }

}
