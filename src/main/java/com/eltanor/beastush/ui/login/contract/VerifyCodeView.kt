package com.eltanor.beastush.ui.login.contract

import com.eltanor.mvp.base.BaseView

/**
 * Three separate outcomes: code sent, sending failed, verification failed.
 */
interface VerifyCodeView : BaseView {
    fun sendSuccess(msg: String)
    fun sendError(msg: String)
    fun verifyFailure(msg: String)
}
