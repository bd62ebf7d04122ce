package com.eltanor.beastush.ui.setting_system.logout

import com.google.gson.JsonObject
import com.eltanor.beastush.network.api.ApiManager
import com.eltanor.beastush.network.response.BaseResponse
import com.eltanor.mvp.base.AsyncRunner

object Logout : AsyncRunner(){
    /**
     * Suspends, so it must be called from a coroutine; the response is typed with JsonObject.
     */
    suspend fun logout(): BaseResponse<JsonObject>{
        return runOnIo { ApiManager.apiService.logout().await() }
    }
}
