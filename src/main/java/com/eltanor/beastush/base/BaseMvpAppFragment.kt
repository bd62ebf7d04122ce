/*
 * Ties a presenter and a wait dialog to the fragment's lifecycle. Both are created anew on each
 * attach, and an error becomes a toast that also dismisses the dialog. onDestroy detaches the
 * presenter and closes the dialog.
 */
package com.eltanor.beastush.base

import android.content.Context

import androidx.fragment.app.FragmentActivity

import com.eltanor.dialog.WaitDialog
import com.eltanor.dialog.base.BaseDialog
import com.eltanor.mvp.base.BaseFragment
import com.eltanor.mvp.base.BaseView
import com.eltanor.mvp.base.Presenter
import com.eltanor.mvp.util.ToastHelper

abstract class BaseMvpAppFragment<P:Presenter>:BaseFragment(),BaseView{

    override fun showError(errorMsg: String) {
        context?.let { ToastHelper.showToast(it, errorMsg) }
        hideLoading()
    }
    override fun showLoading() {
        loadingDialog.show()
    }

    override fun hideLoading() {
        loadingDialog.dismiss()
    }




    override fun onAttach(context: Context) {
        super.onAttach(context)
        presenter = createPresenter()
        // The cast requires the host to be a FragmentActivity; any other context throws
        // ClassCastException.
        loadingDialog = WaitDialog(context as FragmentActivity).create()


    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detach()
        hideLoading()
    }


    lateinit var presenter: P
        private set
    abstract fun createPresenter(): P
    lateinit var loadingDialog: BaseDialog
}
