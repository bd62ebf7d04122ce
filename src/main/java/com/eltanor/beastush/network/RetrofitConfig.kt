package com.eltanor.beastush.network

import com.eltanor.beastush.network.api.API
import com.eltanor.mvp.network.BaseRetrofitConfig
import com.eltanor.mvp.network.OkHttpClientFactory
import okhttp3.OkHttpClient

class RetrofitConfig : BaseRetrofitConfig() {
    /**
     * Retrofit resolves every endpoint against this, so it must end with "/".
     * The system property [BASE_URL_PROPERTY] overrides [API.BASE_URL].
     */
    override fun getBaseUrl(): String = System.getProperty(BASE_URL_PROPERTY, API.BASE_URL)!!

    override fun initOkHttpClient(): OkHttpClient = OkHttpClientFactory.create()

    companion object {
        /** A system property that points the app at another server, e.g. http://127.0.0.1:8080/. */
        const val BASE_URL_PROPERTY = "beastush.baseUrl"
    }
}
