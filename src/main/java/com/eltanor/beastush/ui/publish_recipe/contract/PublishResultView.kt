package com.eltanor.beastush.ui.publish_recipe.contract

import com.eltanor.beastush.network.response.PostPublishResponse
import com.eltanor.beastush.network.response.RecipeDetailResponse
import com.eltanor.beastush.network.response.UploadingResponse
import com.eltanor.mvp.base.BaseView

interface PublishResultView:BaseView {
    fun showUploadResult(response: UploadingResponse)
    /**
     * The same upload response is passed again with a progress value.
     */
    fun showUploadResultProgress(response: UploadingResponse, progress: Int)
    fun showPublishResult(response: PostPublishResponse)
    fun showRecipeDetail(response: RecipeDetailResponse)

    /**
     * There is one error callback for each field editPost sends, so a failure can be reported
     * against a single field.
     */
    fun showPostIdError(message: String)
    fun showTypeError(message: String)
    fun showCoverError(message: String)
    fun showRemovedImgsError(message: String)
    fun showContentError(message: String)
    fun showTagError(message: String)
    fun showExtendError(message: String)
    fun showMessageError(message: String)
}
