package com.eltanor.mvp.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * Runs one open hook per step of the screen's set-up, in this order: [beforeInit] (presenter),
 * [initWindow], `setContentView(getLayoutId())`, [readIntentExtras], [onCreate] (no arguments),
 * [initViews], [initListeners], [initData].
 */
abstract class BaseActivity : AppCompatActivity() {

    abstract fun getLayoutId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        beforeInit()
        initWindow()
        setContentView(getLayoutId())
        readIntentExtras()
        onCreate()
        initViews()
        initListeners()
        initData()
    }

    open fun beforeInit() {}

    open fun initWindow() {}

    open fun readIntentExtras() {}

    open fun onCreate() {}

    open fun initViews() {}

    open fun initListeners() {}

    open fun initData() {}
}
