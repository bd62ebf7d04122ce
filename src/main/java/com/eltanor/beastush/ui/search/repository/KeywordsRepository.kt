/*
 * Fetches the keywords of a given type from the API service, awaiting the network call inside
 * runOnIo and returning the wrapped response to the caller.
 */
package com.eltanor.beastush.ui.search.repository

import com.eltanor.beastush.network.api.ApiManager
import com.eltanor.beastush.network.response.BaseResponse
import com.eltanor.beastush.network.response.KeywordsResponse
import com.eltanor.mvp.base.AsyncRunner

object KeywordsRepository:AsyncRunner(){
    suspend fun fetchKeywords(type:String): BaseResponse<KeywordsResponse> =runOnIo{
      ApiManager.apiService.getKeywords(type).await()
    }
}
