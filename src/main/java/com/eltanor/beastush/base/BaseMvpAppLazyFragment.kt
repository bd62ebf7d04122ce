/*
 * Fragment base that creates a presenter and a wait dialog on attach, and routes the view's error
 * and loading callbacks to a toast and that dialog. Those callbacks need onAttach to have run
 * first. On destroy it detaches the presenter and dismisses the dialog.
 */
package com.eltanor.beastush.base

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.eltanor.dialog.WaitDialog
import com.eltanor.dialog.base.BaseDialog
import com.eltanor.mvp.base.LazyFragment
import com.eltanor.mvp.base.BaseView
import com.eltanor.mvp.base.Presenter
import com.eltanor.mvp.util.ToastHelper

abstract class BaseMvpAppLazyFragment<P : Presenter> : LazyFragment(), BaseView {

    lateinit var presenter: P
        private set
    lateinit var loadingDialog: BaseDialog

    override fun onAttach(context: Context) {
        super.onAttach(context)
        presenter = createPresenter()
        // The host must be a FragmentActivity; any other context makes this cast throw.
        loadingDialog = WaitDialog(context as FragmentActivity).create()
    }

    abstract fun createPresenter(): P

    override fun showError(errorMsg: String) {
        // Context is null once the fragment is detached, so no toast is shown, but the dialog is
        // still dismissed.
        context?.let { ToastHelper.showToast(it, errorMsg) }
        hideLoading()
    }

    override fun showLoading() {
        this.loadingDialog.show()
    }

    override fun hideLoading() {
        this.loadingDialog.dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
        // No initialization check is needed, since onAttach always assigns presenter before
        // onDestroy can run.
        presenter.detach()
        hideLoading()
    }
}
