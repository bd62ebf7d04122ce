package com.eltanor.beastush.ui.setting_account.contract

import com.eltanor.mvp.base.Presenter

/**
 * 账号更新
 * 包含：
 * 1.保存修改好的账号信息
 */
interface AccountUpdatePresenter: Presenter {

    /**
     *
     * @param key String, 要修改的字段名
     * @param value String, 新的值
     * @param verifyCode String, 验证码
     */
    fun saveAccount(key: String, value: String, verifyCode: String)
}
