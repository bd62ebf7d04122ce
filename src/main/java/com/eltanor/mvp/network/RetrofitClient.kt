/*
 * Lazily builds one shared Retrofit from MvpInitializer's config, with Gson and coroutine
 * adapters, and creates service proxies from it.
 */
package com.eltanor.mvp.network

import com.eltanor.mvp.MvpInitializer
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitClient {
    /**
     * MvpInitializer.init must run before the first create, because this block reads its lateinit
     * config.
     */
    private val retrofit: Retrofit by lazy {
        val config = MvpInitializer.retrofitConfig
        Retrofit.Builder()
            .baseUrl(config.getBaseUrl())
            .client(config.initOkHttpClient())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .build()
    }

    fun <T> create(service: Class<T>): T = retrofit.create(service)
}
