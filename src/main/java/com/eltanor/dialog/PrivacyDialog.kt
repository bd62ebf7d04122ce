/*
 * Shows a centred, full-width dialog marked not cancelable. It offers confirm and cancel buttons
 * plus protocol and policy texts. All four views route to one onClick, which maps the tapped view
 * to the matching PrivacyListener method and passes the dialog along. dismissOnClick starts false
 * and is never changed here, so no tap closes the dialog. Closing is left to whoever handles the
 * listener calls.
 */
package com.eltanor.dialog

import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.eltanor.dialog.base.BaseDialog
import com.eltanor.dialog.base.BaseDialogFragment

/**
 * 隐私对话框
 */
class PrivacyDialog
@JvmOverloads
constructor(
    activity: FragmentActivity,
    themeResId: Int = -1
) : BaseDialogFragment.FragmentBuilder<PrivacyDialog>(activity, themeResId),
    View.OnClickListener {
    private val confirmView: TextView
    private val cancelView: TextView
    private val protocolView: TextView
    private val policyView: TextView
    var mListener: PrivacyListener? = null
    // Stays false, so every tap, including cancel, leaves the dialog on screen.
    private var dismissOnClick = false

    init {
        setContentLayout(R.layout.dialog_pravicy)
        setFullWidth()
        setGravity(Gravity.CENTER)
        setCancelable(false)
        setAnimStyle(BaseDialog.AnimStyle.iosAnim)
        confirmView = findViewById(R.id.tv_dialog_message_confirm)
        cancelView = findViewById(R.id.tv_dialog_message_cancel)
        protocolView = findViewById(R.id.dialog_pravicy_protocol)
        policyView = findViewById(R.id.dialog_pravicy)
        cancelView.setOnClickListener(this)
        confirmView.setOnClickListener(this)
        protocolView.setOnClickListener(this)
        policyView.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // 对话框消失
        if (dismissOnClick) {
            dismiss()
        }
        // The dismiss check runs before this return, so an absent listener only skips the
        // callbacks.
        if (mListener == null) return
        // Views are compared by equality, and only the four views registered in init reach this
        // point.
        when (v) {
            confirmView -> { // 确定按钮点击事件
                mListener?.onConfirm(dialog)
            }
            cancelView -> { // 取消按钮点击事件
                mListener?.onCancel(dialog)
            }
            protocolView -> { // 协议按钮点击事件
                mListener?.onProtocolClick(dialog)
            }
            policyView -> { // 政策和隐私按钮点击事件
                mListener?.onPolicyClick(dialog)
            }
        }
    }

}
