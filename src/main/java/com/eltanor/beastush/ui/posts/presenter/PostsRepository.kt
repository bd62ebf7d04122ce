/*
 * Exposes the post endpoints of ApiManager.apiService as suspend functions on one singleton. Every
 * function hands its request to runOnIo, inherited from AsyncRunner, awaits the call there and
 * returns the server's BaseResponse wrapper unchanged. List fetches page with limit and offset,
 * and the per-post actions and state queries take only a post id.
 */
package com.eltanor.beastush.ui.posts.presenter

import com.google.gson.JsonObject
import com.eltanor.beastush.network.api.ApiManager
import com.eltanor.beastush.network.response.BaseResponse
import com.eltanor.beastush.network.response.PostReportResponse
import com.eltanor.beastush.network.response.PostThumbupResponse
import com.eltanor.beastush.network.response.PostsResponse
import com.eltanor.mvp.base.AsyncRunner

object PostsRepository : AsyncRunner() {

    /**
     * The service takes the tag id first and then limit and offset, so the arguments are passed in
     * a different order from this function's parameters.
     */
    suspend fun fetchPostsByTag(limit: Int, offset: Int, tagId:String): BaseResponse<PostsResponse> {
        return runOnIo {
            ApiManager.apiService.getPostsOfTag(tagId, limit,offset).await()
        }
    }
    /**
     * This is the only list fetch with no filter argument; it forwards just the paging values.
     */
    suspend fun fetchPosts(limit: Int, offset: Int): BaseResponse<PostsResponse> {
        return runOnIo {
            ApiManager.apiService.getPosts(limit,offset).await()
        }
    }

    /**
     * This shares getPostsOfMine with fetchFavePosts, and the first argument picks the list:
     * "OWN_RECIPE" here and "FAVE" there.
     */
    suspend fun fetchOwnRecipePosts(limit: Int, offset: Int): BaseResponse<PostsResponse> {
        return runOnIo {
            ApiManager.apiService.getPostsOfMine("OWN_RECIPE",limit,offset).await()
        }
    }

    /**
     * Only the get…State calls return a typed like or report state; the actions return
     * BaseResponse<JsonObject>.
     */
    suspend fun likePost(postId: String): BaseResponse<JsonObject> = runOnIo {
        ApiManager.apiService.likePost(postId).await()
    }

    suspend fun reportPost(postId: String): BaseResponse<JsonObject> = runOnIo {
        ApiManager.apiService.reportPost(postId).await()
    }
    suspend fun unlikePost(postId: String): BaseResponse<JsonObject> = runOnIo {
        ApiManager.apiService.unLikePost(postId).await()
    }


    suspend fun unreportPost(postId: String): BaseResponse<JsonObject> = runOnIo {
        ApiManager.apiService.unReportPost(postId).await()
    }
    suspend fun fetchFavePosts(limit: Int, offset: Int): BaseResponse<PostsResponse> {
        return runOnIo {
            ApiManager.apiService.getPostsOfMine("FAVE",limit,offset).await()
        }
    }

    /**
     * Unlike getPostsOfMine, this call puts its list filter "OWN" last, after the user id and the
     * paging values.
     */
    suspend fun fetchUserPosts(limit: Int, offset: Int,userId:String): BaseResponse<PostsResponse> {
        return runOnIo {
            ApiManager.apiService.getPostsOfUser(userId,limit,offset,"OWN").await()
        }
    }

    suspend fun getReportPostState(postId: String): BaseResponse<PostReportResponse> = runOnIo {
        ApiManager.apiService.getReportPostState(postId).await()
    }

    suspend fun deletePost( postId:String): BaseResponse<JsonObject> = runOnIo {
        ApiManager.apiService.deletePost(postId).await()
    }

    suspend fun getLikePostState(postId: String): BaseResponse<PostThumbupResponse> = runOnIo {
        ApiManager.apiService.getLikePostState(postId).await()
    }
}
