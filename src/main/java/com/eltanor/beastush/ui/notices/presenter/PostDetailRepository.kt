package com.eltanor.beastush.ui.notices.presenter

import com.eltanor.beastush.network.api.ApiManager
import com.eltanor.beastush.network.response.BaseResponse
import com.eltanor.beastush.network.response.PostDetailResponse
import com.eltanor.mvp.base.AsyncRunner

object PostDetailRepository : AsyncRunner() {
    suspend fun fetchPostDetail(postId: String): BaseResponse<PostDetailResponse>? {
        return runOnIo {
            // await() suspends until the request finishes; nothing here catches its failures, so
            // they reach the caller.
            val response = ApiManager.getApiService().getPost(postId).await()
            response
        }
    }
}
