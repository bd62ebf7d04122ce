package com.eltanor.beastush.network

import com.eltanor.beastush.network.api.API
import com.eltanor.mvp.network.BaseRetrofitConfig
import com.eltanor.mvp.network.OkHttpClientFactory
import okhttp3.OkHttpClient

class RetrofitConfig : BaseRetrofitConfig() {
    /**
     * Retrofit resolves every endpoint against this, so it must end with "/".
     */
    override fun getBaseUrl(): String = API.BASE_URL

    override fun initOkHttpClient(): OkHttpClient = OkHttpClientFactory.create()
}
