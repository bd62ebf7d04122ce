package com.eltanor.dialog

import android.app.Dialog

/**
 * 列表对话框回调接口
 */
interface MenuListener {
    /**
     * 条目点击事件
     */
    fun onItemClick(dialog: Dialog, position: Int, text: String)

    /**
     * 取消按钮点击事件
     */
    fun onCancel(dialog: Dialog)
}
