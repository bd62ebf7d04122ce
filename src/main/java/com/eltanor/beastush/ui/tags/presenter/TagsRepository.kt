/*
 * Wraps the tag API calls as suspend functions: each runs its ApiManager.apiService request inside
 * runOnIo and awaits it, returning the BaseResponse wrapper unchanged.
 */
package com.eltanor.beastush.ui.tags.presenter

import com.eltanor.beastush.network.api.ApiManager
import com.eltanor.beastush.network.response.BaseResponse
import com.eltanor.beastush.network.response.TagsResponse
import com.eltanor.mvp.base.AsyncRunner

object TagsRepository : AsyncRunner() {

    suspend fun fetchMineFeedingTags(limit: Int, offset: Int): BaseResponse<TagsResponse> = runOnIo {
        ApiManager.apiService.getMineFeedingTags(limit, offset).await()
    }

    /**
     * Same as fetchMineFeedingTags, with type forwarded unchanged to getTags.
     */
    suspend fun fetchTags(limit: Int, offset: Int, type: String): BaseResponse<TagsResponse> = runOnIo {
        ApiManager.apiService.getTags(limit, offset, type).await()
    }
}
