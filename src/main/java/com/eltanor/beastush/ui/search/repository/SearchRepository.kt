/*
 * Fetches search results for posts and for tags from the API service. Both functions pass limit,
 * offset, type and query straight through to the API call. Each awaits the call inside runOnIo and
 * returns the wrapped response for a presenter to unpack.
 */
package com.eltanor.beastush.ui.search.repository

import com.eltanor.beastush.network.api.ApiManager
import com.eltanor.beastush.network.response.BaseResponse
import com.eltanor.beastush.network.response.PostsResponse
import com.eltanor.beastush.network.response.TagsResponse
import com.eltanor.mvp.base.AsyncRunner

object SearchRepository:AsyncRunner() {
    suspend fun fetchPosts(limit:Int,offset:Int,type:String,query:String): BaseResponse<PostsResponse> =runOnIo{
        ApiManager.apiService.searchPost(limit,offset,type,query).await()
    }

    suspend fun fetchTags(limit:Int,offset:Int,type:String,query:String): BaseResponse<TagsResponse> =runOnIo{
        ApiManager.apiService.searchTag(limit,offset,type,query).await()
    }
}
