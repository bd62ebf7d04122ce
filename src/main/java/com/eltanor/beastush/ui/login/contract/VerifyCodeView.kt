package com.eltanor.beastush.ui.login.contract

import com.eltanor.mvp.base.BaseView

/**
 * Three separate outcomes: code sent, sending failed, verification failed.
 */
interface VerifyCodeView : BaseView {
    fun showSendSuccess(message: String)
    fun showSendError(message: String)
    fun showVerifyFailure(message: String)
}
