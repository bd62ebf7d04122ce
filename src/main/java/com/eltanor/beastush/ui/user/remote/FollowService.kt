/*
 * Fetches a user's profile, follow state and report state, and sends follow, unfollow, report and
 * unreport requests, each keyed only by a user id. Every method builds its request from
 * ApiManager.apiService, awaits it inside runOnIo inherited from AsyncRunner, and returns the
 * BaseResponse as received. The object holds no fields of its own, so every caller shares one
 * stateless instance.
 */
package com.eltanor.beastush.ui.user.remote

import com.eltanor.beastush.network.api.ApiManager
import com.eltanor.beastush.network.response.BaseResponse
import com.eltanor.beastush.network.response.FollowingStateResponse
import com.eltanor.beastush.network.response.ReportingStateResponse
import com.eltanor.beastush.network.response.UserResponse
import com.eltanor.mvp.base.AsyncRunner
import com.google.gson.JsonObject

object FollowService : AsyncRunner() {


    /**
     * The response is passed back without checking its contents, so the caller must inspect the
     * BaseResponse to tell success from failure.
     */
    suspend fun getUserData(userId: String): BaseResponse<UserResponse> {
        return runOnIo { ApiManager.apiService.getUserData(userId).await() }
    }

    suspend fun getFollowingState(userId: String): BaseResponse<FollowingStateResponse> {
        return runOnIo { ApiManager.apiService.getUserFollowState(userId).await() }
    }

    suspend fun getReportingState(userId: String): BaseResponse<ReportingStateResponse> {
        return runOnIo { ApiManager.apiService.getUserReportState(userId).await() }
    }

    /**
     * The four state-changing calls share the body type JsonObject, unlike the typed state reads above.
     */
    suspend fun follow(userId: String): BaseResponse<JsonObject> {
        return runOnIo { ApiManager.apiService.userFollow(userId).await() }
    }

    suspend fun unfollow(userId: String): BaseResponse<JsonObject> {
        return runOnIo { ApiManager.apiService.userUnfollow(userId).await() }
    }

    suspend fun report(userId: String): BaseResponse<JsonObject> {
        return runOnIo { ApiManager.apiService.userReport(userId).await() }
    }

    suspend fun unreport(userId: String): BaseResponse<JsonObject> {
        return runOnIo { ApiManager.apiService.userUnreport(userId).await() }
    }


}
