package com.eltanor.beastush.ui.publish_recipe.contract

import com.eltanor.beastush.network.response.PostPublishResponse
import com.eltanor.beastush.network.response.RecipeDetailResponse
import com.eltanor.beastush.network.response.UploadingResponse
import com.eltanor.mvp.base.BaseView

interface PublishResultView:BaseView {
    fun showUploadResult(response: UploadingResponse)
    /**
     * The upload response of a step image, with the index of its step.
     */
    fun showStepUploadResult(response: UploadingResponse, index: Int)
    fun showPublishResult(response: PostPublishResponse)
    fun showRecipeDetail(response: RecipeDetailResponse)

    /**
     * Each request has two failure callbacks: ...Message for a message from the server, ...Error
     * for the text of an exception.
     */
    fun showCoverUploadMessage(message: String)
    fun showCoverUploadError(message: String)
    fun showDetailError(message: String)
    fun showDetailMessage(message: String)
    fun showPublishError(message: String)
    fun showPublishMessage(message: String)
    fun showStepUploadError(message: String)
    fun showStepUploadMessage(message: String)
}
