package com.eltanor.dialog

import android.app.Dialog

/**
 * 隐私对话框回调接口
 */
interface PrivacyListener {
    /**
     * 确定按钮点击事件
     */
    fun onConfirm(dialog: Dialog)

    /**
     * 取消按钮点击事件
     */
    fun onCancel(dialog: Dialog)

    /**
     * 隐私点击事件
     */
    fun onPolicyClick(dialog: Dialog)

    /**
     * 协议按钮点击事件
     */
    fun onProtocolClick(dialog: Dialog)
}
