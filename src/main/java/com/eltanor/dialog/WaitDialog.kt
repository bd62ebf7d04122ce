/*
 * Shows a centred, non-cancelable loading dialog with a LoadingView and a message text that show
 * hides each time. dismiss closes only while the fragment manager still finds a fragment tagged
 * with getClassName(). A dismiss call when that fragment is absent does nothing.
 */
package com.eltanor.dialog

import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.eltanor.dialog.base.BaseDialog
import com.eltanor.dialog.base.BaseDialogFragment
import com.eltanor.mvp.widget.LoadingView

/**
 * 等待对话框
 */
class WaitDialog
@JvmOverloads
constructor(
        activity: FragmentActivity,
        themeResId: Int = -1
) : BaseDialogFragment.FragmentBuilder<WaitDialog>(activity, themeResId) {
    private val messageView: TextView
    override fun show(): BaseDialog {
        messageView.visibility = View.GONE
        return super.show()
    }

    override fun dismiss() {
        // 仅当对话框的 Fragment 已添加时才关闭
        if (activity.supportFragmentManager.findFragmentByTag(getClassName()) != null) {
            // 调用父类的关闭方法
            super.dismiss()
        }
    }

    init {
        setContentLayout(R.layout.dialog_wait)
        setGravity(Gravity.CENTER)
        setAnimStyle(BaseDialog.AnimStyle.toastAnim)
        setCancelable(false)
        messageView = findViewById(R.id.tv_dialog_wait_message)
        val loadingView: LoadingView = findViewById(R.id.pv_dialog_loading)
    }
}
