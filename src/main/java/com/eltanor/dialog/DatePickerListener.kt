package com.eltanor.dialog

import android.app.Dialog

/**
 * 日期对话框回调接口
 */
interface DatePickerListener {
    /**
     * 确认按钮点击事件
     */
    fun onConfirm(dialog: Dialog, date: String)

    /**
     * 取消按钮点击事件
     */
    fun onCancel(dialog: Dialog)
}
