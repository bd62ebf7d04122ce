/*
 * Supplies the base URL and the OkHttp client that RetrofitClient builds with.
 */
package com.eltanor.mvp.network

import okhttp3.OkHttpClient

abstract class BaseRetrofitConfig {
    abstract fun getBaseUrl(): String

    abstract fun initOkHttpClient(): OkHttpClient
}
