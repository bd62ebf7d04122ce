/*
 * Shows a centred, non-cancelable message with a success or failure icon that closes itself three
 * seconds after show. setType and setMessage edit the inflated content view directly and return
 * the dialog for chaining. show refuses an empty message, posts this Runnable on the message view
 * with a 3000 ms delay, then shows. run dismisses only while the dialog is still showing, so a
 * close that happened earlier is not repeated.
 */
package com.eltanor.dialog

import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.eltanor.dialog.base.BaseDialog
import com.eltanor.dialog.base.BaseDialogFragment

/**
 * 提示信息对话框
 */
class ToastDialog
@JvmOverloads
constructor(activity: FragmentActivity, themeResId: Int = -1) :
    BaseDialogFragment.FragmentBuilder<ToastDialog>(activity, themeResId),
    Runnable {
    init {
        setContentLayout(R.layout.dialog_toast)
        setGravity(Gravity.CENTER)
        setAnimStyle(BaseDialog.AnimStyle.toastAnim)
        /**
         * 禁止取消对话框
         */
        setCancelable(false)
    }

    // Both types set the drawable of the same ImageView. Without a call the layout's own icon
    // stays.
    fun setType(type: ToastType) = apply {
        when (type) {
            ToastType.SUCCESS -> this.contentView.findViewById<ImageView>(R.id.iv_dialog_toast_icon).setImageResource(
                R.drawable.ic_success
            )
            ToastType.ERROR -> this.contentView.findViewById<ImageView>(R.id.iv_dialog_toast_icon).setImageResource(
                R.drawable.ic_fail
            )
        }
    }

    fun setMessage(message: CharSequence) = apply {
        this.contentView.findViewById<TextView>(R.id.tv_dialog_toast_message).let {
            it.setText(message)
        }
    }

    override fun show(): BaseDialog {
        var view = contentView.findViewById<TextView>(R.id.tv_dialog_toast_message)
        // An empty message throws before the timer is posted, so setMessage must come before
        // show.
        if ("" == view.text.toString()) throw IllegalArgumentException("Dialog message not null")
        //倒计时
        contentView.findViewById<TextView>(R.id.tv_dialog_toast_message)
            .postDelayed(this, 3000)
        return super.show()
    }

    /**
     * 倒计时结束后关闭对话框
     */
    override fun run() {
        if (dialog.isShowing) {
            dismiss()
        }
    }
}
