/*
 * Singleton that fetches a post's detail and its recommended posts from the API service. Each
 * request is awaited inside runOnIo from AsyncRunner, so callers suspend while it runs and receive
 * the BaseResponse wrapper as returned.
 */
package com.eltanor.beastush.ui.post_detail.presenter

import com.eltanor.beastush.network.api.ApiManager
import com.eltanor.beastush.network.response.BaseResponse
import com.eltanor.beastush.network.response.PostDetailResponse
import com.eltanor.beastush.network.response.PostsResponse
import com.eltanor.mvp.base.AsyncRunner

/**
 * 帖子详情接口--仓库
 */
object PostDetailRepository : AsyncRunner() {

    suspend fun getPostDetail(postId: String): BaseResponse<PostDetailResponse> =
        runOnIo { ApiManager.apiService.getPost(postId).await() }

    suspend fun getRecommendPosts(postId: String): BaseResponse<PostsResponse> =
        runOnIo { ApiManager.apiService.getPostsOfRecommend(postId).await() }

}
