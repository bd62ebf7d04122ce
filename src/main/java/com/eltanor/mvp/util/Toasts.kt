package com.eltanor.mvp.util

import android.content.Context
import android.util.Log
import android.widget.Toast
import com.eltanor.mvp.MvpInitializer

object ToastHelper {
    fun showToast(context: Context, msg: String) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }
}

/**
 * Toasts on the application context, for callers without a Context.
 */
object ToastUtils {
    fun show(msg: String) = ToastHelper.showToast(MvpInitializer.appContext, msg)

    /** Debug text goes to the log, not to the screen. */
    fun showDebug(msg: String) {
        Log.d("ToastUtils", msg)
    }
}

fun Context.showToast(msg: String) = ToastHelper.showToast(this, msg)
