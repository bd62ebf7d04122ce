/*
 * Hosts a builder-made BaseDialog inside a DialogFragment so the fragment manager shows and
 * dismisses it. FragmentBuilder calls create(), makes a new fragment, hands it the dialog and
 * copies the cancelable flag, then shows it under the builder's class name as tag. onCreateDialog
 * returns that dialog as it is, and a fragment recreated without one closes itself. show skips a
 * call that repeats the previous tag within 500 ms.
 */
package com.eltanor.dialog.base

import android.app.Dialog
import android.os.Bundle
import android.os.SystemClock
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction

class BaseDialogFragment : DialogFragment() {
    /**
     * Set only through setDialog before the fragment is shown.
     */
    private lateinit var dialog: BaseDialog
    private var showTag: String? = null
    private var lastShowTime: Long = 0

    /**
     * 无效点击如果点击时间与上一次点击时间小于500毫秒就是无效点击
     */
    protected fun isRepeatShow(tag: String): Boolean {
        // The time is updated even on a repeat; e.g. shows at 1000 ms and 1300 ms with the same
        // tag give 300 < 500, so the second is skipped.
        val flag = (tag == showTag && SystemClock.uptimeMillis() - lastShowTime < 500)
        showTag = tag
        lastShowTime = SystemClock.uptimeMillis()
        return flag
    }

    open class FragmentBuilder<B : BaseDialog.Builder<B>>(val activity: FragmentActivity, themeResId: Int = -1)
        : BaseDialog.Builder<B>(activity, themeResId) {

        private lateinit var dialogFragment: BaseDialogFragment

        /**
         * Returns the dialog at once, while the fragment transaction that shows it runs later.
         */
        open fun show(): BaseDialog {
            val dialog = createDialog()
            dialogFragment.show(activity.supportFragmentManager, getClassName())
            return dialog
        }

        open fun dismiss() {
            // Needs show or createDialog first, or the lateinit fragment throws.
            dialogFragment.dismiss()
        }

        fun createDialog(): BaseDialog {
            val dialog = create()
            dialogFragment = BaseDialogFragment()
            dialogFragment.setDialog(dialog)
            // The fragment applies its own cancelable flag to the dialog, so the builder's value
            // is copied across.
            dialogFragment.isCancelable = isCancelable()
            return dialog
        }

        protected fun getClassName(): String {
            return javaClass.name
        }

    }

    private fun setDialog(dialog: BaseDialog) {
        this.dialog = dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Re-created by the system (e.g. after a rotation) without its builder's dialog: it closes.
        if (!::dialog.isInitialized) {
            showsDialog = false
            dismissAllowingStateLoss()
        }
    }

    public override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return dialog
    }

    override fun show(transaction: FragmentTransaction, tag: String?): Int {
        // Returns -1 without showing when the tag is null or repeats too soon.
        return if (tag != null && !isRepeatShow(tag)) super.show(transaction, tag) else -1
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
