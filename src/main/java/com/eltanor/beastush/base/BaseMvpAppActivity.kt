/*
 * Ties an MVP presenter and a wait dialog to the activity's lifecycle. Both are created in
 * beforeInit, the dialog backs showLoading and hideLoading, and onDestroy detaches the presenter.
 */
package com.eltanor.beastush.base

import com.eltanor.dialog.WaitDialog
import com.eltanor.dialog.base.BaseDialog
import com.eltanor.mvp.base.BaseView
import com.eltanor.mvp.base.Presenter
import com.eltanor.mvp.util.ToastHelper

abstract class BaseMvpAppActivity<out P : Presenter> : BaseAppActivity(), BaseView {
    /**
     * presenter, showLoading and hideLoading all throw if used before this runs.
     */
    override fun beforeInit() {
        presenter = createPresenter()
        loadingDialog = WaitDialog(this).create()
    }



    override fun onDestroy() {
        super.onDestroy()
        // The check keeps onDestroy from throwing when beforeInit never ran and the presenter was
        // never set.
        if (::presenter.isInitialized) {
            presenter.detach()
        }
    }


    lateinit var presenter: @UnsafeVariance P
        private set
    abstract fun createPresenter(): P
    override fun showError(errorMsg: String) {
        ToastHelper.showToast(this, errorMsg)
        this.hideLoading()
    }
    lateinit var loadingDialog:BaseDialog
    override fun showLoading() {
        loadingDialog.show()
    }

    override fun hideLoading() {
        loadingDialog.dismiss()
    }
}
