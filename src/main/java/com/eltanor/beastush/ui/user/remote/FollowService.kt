package com.eltanor.beastush.ui.user.remote

import com.eltanor.beastush.network.api.ApiManager
import com.eltanor.beastush.network.response.BaseResponse
import com.eltanor.beastush.network.response.FollowingStateResponse
import com.eltanor.beastush.network.response.ReportingStateResponse
import com.eltanor.beastush.network.response.UserResponse
import com.eltanor.mvp.base.AsyncRunner
import b.b.a.m

/**
 * Each method wraps one API call in runOnIo and suspends until its await() returns. Nothing here
 * catches errors, so a failed request surfaces at the caller.
 */
object FollowService : AsyncRunner() {


    suspend fun getUserData(userId: String): BaseResponse<UserResponse> {
        return runOnIo { ApiManager.getApiService().getUserData(userId).await() }
    }

    suspend fun getFollowingState(userId: String): BaseResponse<FollowingStateResponse> {
        return runOnIo { ApiManager.getApiService().getUserFollowState(userId).await() }
    }

    suspend fun getReportingState(userId: String): BaseResponse<ReportingStateResponse> {
        return runOnIo { ApiManager.getApiService().getUserReportState(userId).await() }
    }

    /**
     * The four state-changing calls share the body type m, unlike the typed state reads above.
     */
    suspend fun follow(userId: String): BaseResponse<m> {
        return runOnIo { ApiManager.getApiService().userFollow(userId).await() }
    }

    suspend fun unfollow(userId: String): BaseResponse<m> {
        return runOnIo { ApiManager.getApiService().userUnfollow(userId).await() }
    }

    suspend fun report(userId: String): BaseResponse<m> {
        return runOnIo { ApiManager.getApiService().userReport(userId).await() }
    }

    suspend fun unreport(userId: String): BaseResponse<m> {
        return runOnIo { ApiManager.getApiService().userUnreport(userId).await() }
    }


}
