/*
 * Singleton that wraps the comment API calls as suspend functions. Each one awaits the service
 * call inside the runOnIo inherited from AsyncRunner and returns the raw BaseResponse. Callers
 * such as the post presenter handle success or failure.
 */
package com.eltanor.beastush.ui.comments.presenter

import com.google.gson.JsonObject
import com.eltanor.beastush.network.api.ApiManager
import com.eltanor.beastush.network.response.BaseResponse
import com.eltanor.beastush.network.response.CommentResponse
import com.eltanor.beastush.network.response.CommentsResponse
import com.eltanor.mvp.base.AsyncRunner

object CommentRepository : AsyncRunner() {

    suspend fun fetchComments(
        limit: Int,
        offset: Int,
        postId: String
    ): BaseResponse<CommentsResponse> =
        runOnIo {
            // The service takes the post id before limit and offset, which differs from this
            // function's parameter order.
            ApiManager.apiService.getCommentsOfPost(postId, limit, offset).await()
        }


    suspend fun postComment(postId: String, comment: String): BaseResponse<CommentResponse> =
        runOnIo {
            ApiManager.apiService.postComment(postId, comment).await()
        }

    suspend fun deleteComment(postId: String, commentId: String): BaseResponse<JsonObject> =
        runOnIo {
            ApiManager.apiService.deleteComment(postId, commentId).await()
        }


}
