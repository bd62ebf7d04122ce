/*
 * Saves one edited account field by passing key, value and verification code to
 * AccountRepository.patchAccount inside the base presenter's request block, then routes success,
 * server messages or exceptions to the AccountUpdateView.
 */
package com.eltanor.beastush.ui.setting_account.presenter

import com.eltanor.beastush.network.models.UserData
import com.eltanor.beastush.ui.setting_account.contract.AccountUpdatePresenter
import com.eltanor.beastush.ui.setting_account.contract.AccountUpdateView
import com.eltanor.beastush.ui.setting_account.model.AccountRepository
import com.eltanor.mvp.base.BasePresenter

/**
 * 账号信息更新
 */
class AccountUpdatePresenterImpl(view: AccountUpdateView) : BasePresenter<AccountUpdateView>(view),AccountUpdatePresenter {
    override fun saveAccount(key: String, value: String, verifyCode: String) {
        request<UserData> {
            execute { AccountRepository.patchAccount(key, value, verifyCode) }
            // A null payload is ignored; otherwise the view gets back the caller's own key, value
            // and code, not fields from the returned UserData.
            setSuccessCallback { data ->
                data?.let { view?.onAccountSaved(key, value, verifyCode) }
            }
            setMessageCallback { message ->
                message?.let { view?.showSaveMessage(message) }
            }
            setExceptionCallback { e ->
                e?.let { view?.showSaveError(it.toString()) }
            }
        }
    }

}
