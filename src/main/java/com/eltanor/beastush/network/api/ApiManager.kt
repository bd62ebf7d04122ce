/*
 * Provides one shared ApiService, created by RetrofitClient on first access.
 */
package com.eltanor.beastush.network.api

import com.eltanor.mvp.network.RetrofitClient

object ApiManager {

    val apiService by lazy {
        RetrofitClient.create(ApiService::class.java)
    }
}
