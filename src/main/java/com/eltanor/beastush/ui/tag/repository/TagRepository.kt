/*
 * Suspending calls, one per tag endpoint of ApiManager.apiService, each wrapped in runOnIo and
 * awaited, with the BaseResponse handed back to the caller unchanged.
 */
package com.eltanor.beastush.ui.tag.repository

import shared.api.model.ActionResponse
import com.eltanor.beastush.network.api.ApiManager
import com.eltanor.beastush.network.response.BaseResponse
import com.eltanor.beastush.network.response.FeedingStateResponse
import com.eltanor.beastush.network.response.TagResponse
import com.eltanor.mvp.base.AsyncRunner

/**
 * One tag: its data, the caller's subscription state, and subscribe / unsubscribe.
 */
object TagRepository : AsyncRunner() {

    /**
     * await() suspends until the call finishes and passes its result, or its exception, up to the
     * caller.
     */
    suspend fun getTag(id: String): BaseResponse<TagResponse> = runOnIo {
        ApiManager.apiService.getTagData(id).await()
    }

    suspend fun getFeedingState(id: String): BaseResponse<FeedingStateResponse> = runOnIo {
        ApiManager.apiService.getTagFeedState(id).await()
    }

    /**
     * follow and unfollow call tagFeed and tagUnfeed with the same id and return the server's
     * action result as it is.
     */
    suspend fun follow(id: String): BaseResponse<ActionResponse> = runOnIo {
        ApiManager.apiService.tagFeed(id).await()
    }

    suspend fun unfollow(id: String): BaseResponse<ActionResponse> = runOnIo {
        ApiManager.apiService.tagUnfeed(id).await()
    }
}
