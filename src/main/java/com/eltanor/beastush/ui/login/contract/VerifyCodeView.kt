package com.eltanor.beastush.ui.login.contract

import com.eltanor.mvp.base.BaseView

/**
 * Three separate outcomes: code sent, the server's refusal message, a failed request.
 */
interface VerifyCodeView : BaseView {
    fun showSendMessage(msg: String)
    fun sendError(msg: String)
    fun onCodeSent(msg: String)
}
