package com.eltanor.beastush.ui.setting_account.contract

import com.eltanor.mvp.base.BaseView

interface AccountUpdateView : BaseView {
    /**
     * Gets the server's message text, while showSaveError gets the exception's toString() output.
     */
    fun showSaveMessage(message: String)
    fun showSaveError(error: String)

    /**
     * 保存账号额外通知页面的方法
     * 返回修改好的账号信息
     * @param key String
     * @param value String
     * @param verifyCode String
     */
    fun onAccountSaved(key: String, value: String, verifyCode: String)
}
