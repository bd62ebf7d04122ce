package com.eltanor.beastush.ui.login.contract

import com.eltanor.mvp.base.Presenter

interface VerifyCodePresenter : Presenter {
    /**
     * codeType is a string, while login's rememberme is an Int.
     */
    fun getVerifyCode(account: String, codeType: String)

}
