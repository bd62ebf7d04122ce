/*
 * Callbacks through which the verify-code presenter reports a sent code, messages or errors.
 */
package com.eltanor.beastush.ui.setting_account.contract

import com.eltanor.mvp.base.BaseView

/**
 * 验证码视图
 */
interface VerifyCodeView : BaseView {
    fun showVerifyCodeMessage(message: String)
    fun showVerifyCodeError(error: String)

    fun onCodeSent(message: String)
}
