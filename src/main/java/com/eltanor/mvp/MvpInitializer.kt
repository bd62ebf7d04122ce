package com.eltanor.mvp

import android.app.Application
import android.content.Context
import com.eltanor.mvp.network.BaseRetrofitConfig

/**
 * Holds the application context and the Retrofit config for the library's helpers.
 */
object MvpInitializer {
    lateinit var appContext: Context
        private set
    lateinit var retrofitConfig: BaseRetrofitConfig
        private set

    fun init(app: Application, config: BaseRetrofitConfig) {
        appContext = app.applicationContext
        retrofitConfig = config
    }
}
