/*
 * A singleton that fetches menus of one type from the API service on the IO runner. It suspends
 * until the call's await completes and returns the wrapped, nullable response.
 */
package com.eltanor.beastush.ui.root.repository

import com.eltanor.beastush.network.api.ApiManager
import com.eltanor.beastush.network.response.BaseResponse
import com.eltanor.beastush.network.response.MenusResponse
import com.eltanor.mvp.base.AsyncRunner

/**
 * 包含异步请求的Repository，继承自AsyncRunner
 */
object MenusRepository : AsyncRunner() {
    suspend fun fetchMenus(type:String): BaseResponse<MenusResponse>? {
        return runOnIo {
            ApiManager.apiService.getMenus(type).await()
        }
    }
}
