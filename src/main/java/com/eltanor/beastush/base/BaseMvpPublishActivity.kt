/*
 * Adds a presenter and a wait dialog to the image-picking base. Both are created in beforeInit, so
 * the loading and error callbacks depend on it having run.
 */
package com.eltanor.beastush.base

import com.eltanor.dialog.WaitDialog
import com.eltanor.dialog.base.BaseDialog
import com.eltanor.mvp.base.BaseView
import com.eltanor.mvp.base.Presenter
import com.eltanor.mvp.util.ToastHelper

abstract class BaseMvpPublishActivity<P : Presenter> : BasePublishActivity(), BaseView {

    lateinit var presenter: P
    lateinit var loadingDialog: BaseDialog

    abstract fun createPresenter(): P

    override fun showError(errorMsg: String) {
        ToastHelper.showToast(this, errorMsg)
        hideLoading()
    }

    override fun showLoading() {
        this.loadingDialog.show()
    }

    override fun hideLoading() {
        this.loadingDialog.dismiss()
    }

    override fun beforeInit() {
        this.presenter = createPresenter()
        this.loadingDialog = WaitDialog(this).create()
    }

    override fun onDestroy() {
        super.onDestroy()
        // If the activity is destroyed before beforeInit assigns the presenter, reading the
        // lateinit would throw, so detach is skipped.
        if (::presenter.isInitialized) {
            this.presenter.detach()
        }
    }

}
