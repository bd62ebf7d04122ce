/*
 * Holds the two login API calls as suspend functions on a singleton. Each function awaits the
 * ApiManager call inside runOnIo, inherited from AsyncRunner, and returns the awaited BaseResponse
 * to the presenters' request blocks.
 */
package com.eltanor.beastush.ui.login.repository

import com.google.gson.JsonObject
import com.eltanor.beastush.network.api.ApiManager
import com.eltanor.beastush.network.response.BaseResponse
import com.eltanor.beastush.network.response.UserResponse
import com.eltanor.mvp.base.AsyncRunner

object LoginRepository : AsyncRunner() {

    suspend fun getVerifyCode(account: String, type: String): BaseResponse<JsonObject> = runOnIo {
        ApiManager.apiService.getVerifyCode(account, type).await()
    }

    suspend fun login(email: String, verificode: String, rememberme: Int): BaseResponse<UserResponse> = runOnIo {
        ApiManager.apiService.login(email, verificode, rememberme).await()
    }

}
