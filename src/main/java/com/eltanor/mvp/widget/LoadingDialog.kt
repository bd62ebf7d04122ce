/*
 * Shows a title-less loading dialog that outside taps cannot dismiss, whose layout holds a
 * LoadingView. The spinner starts once the host activity is created and stops when the view is
 * torn down, so its endlessly repeating animator runs only while the view exists.
 */
package com.eltanor.mvp.widget

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window

import androidx.fragment.app.DialogFragment

import com.eltanor.mvp.R

class LoadingDialog: DialogFragment() {

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        startLoading()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.apply { requestWindowFeature(Window.FEATURE_NO_TITLE) }
        dialog?.setCanceledOnTouchOutside(false)
        return inflater.inflate(R.layout.k_layout_loading, container, false)
    }

    override fun onDestroyView() {
        // Runs before super so requireView still finds the view.
        stopLoading()
        super.onDestroyView()
    }

    private fun startLoading() {
        requireView().findViewById<LoadingView>(R.id.mLoading).startSpinning()
    }

    private fun stopLoading() {
        requireView().findViewById<LoadingView>(R.id.mLoading).stopSpinning()
    }
}
