package com.eltanor.beastush.ui.setting_account.contract

import com.eltanor.mvp.base.Presenter

/**
 * 验证码获取接口
 *
 */
interface VerifyCodePresenter : Presenter {
    /**
     * 获取验证码接口
     * @param account String，账号
     * @param type String，验证码类型
     */
    fun getVerifyCode(account: String, type: String)
}
