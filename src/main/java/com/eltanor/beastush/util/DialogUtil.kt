/*
 * Shows short feedback to the user. Errors and successes use a ToastDialog typed by ToastType,
 * shown over a FragmentActivity, while plain info goes through ToastHelper.
 */
package com.eltanor.beastush.util

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.eltanor.dialog.ToastDialog
import com.eltanor.dialog.ToastType
import com.eltanor.mvp.util.ToastHelper

object DialogUtil {

    /**
     * 显示错误信息
     */
    fun showError(context: Context, message: String = "操作失败") {
        // The context must be a FragmentActivity. Any other Context, such as an application
        // context, throws ClassCastException here, and the same holds in showSuccess.
        val toastDialog = ToastDialog(context as FragmentActivity)
        toastDialog.setType(ToastType.ERROR)
        toastDialog.setMessage(message)
        toastDialog.show()
    }

    /**
     * 显示信息
     */
    fun showInfo(context: Context, message: String) {
        // No cast is needed here, so any Context works.
        ToastHelper.showToast(context, message)
    }

    /**
     * 显示成功信息
     */
    fun showSuccess(context: Context, message: String = "操作成功") {
        val toastDialog = ToastDialog(context as FragmentActivity)
        toastDialog.setType(ToastType.SUCCESS)
        toastDialog.setMessage(message)
        toastDialog.show()
    }
}
