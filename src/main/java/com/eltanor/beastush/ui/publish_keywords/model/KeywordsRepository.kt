package com.eltanor.beastush.ui.publish_keywords.model

import com.eltanor.beastush.network.api.ApiManager
import com.eltanor.beastush.network.response.BaseResponse
import com.eltanor.beastush.network.response.KeywordsResponse
import com.eltanor.mvp.base.AsyncRunner

object KeywordsRepository : AsyncRunner() {
    /**
     * The request and its await run through runOnIo, and the BaseResponse is
     * returned without unwrapping.
     */
    suspend fun fetchKeywords(type: String): BaseResponse<KeywordsResponse> = runOnIo {
        ApiManager.apiService.getKeywords(type).await()
    }
}
