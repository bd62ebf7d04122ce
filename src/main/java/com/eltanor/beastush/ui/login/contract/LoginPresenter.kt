package com.eltanor.beastush.ui.login.contract

import com.eltanor.mvp.base.Presenter

interface LoginPresenter : Presenter {
    /**
     * LoginVerifyFragment always passes rememberme 1 with the entered code.
     */
    fun login(account: String, code: String, rememberme: Int)
}
