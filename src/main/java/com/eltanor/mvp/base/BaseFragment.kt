package com.eltanor.mvp.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * Inflates [getLayoutId], then runs one open hook per step once the view exists: [onCreate]
 * (no arguments), [initViews], [initListeners], [initData].
 */
abstract class BaseFragment : Fragment() {

    abstract fun getLayoutId(): Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onCreate()
        initViews()
        initListeners()
        initData()
    }

    open fun onCreate() {}

    open fun initViews() {}

    open fun initListeners() {}

    open fun initData() {}
}
