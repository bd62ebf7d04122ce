/*
 * Callbacks for the publish screen, covering both upload and post, each with a success-data
 * method, a message method and an error-text method.
 */
package com.eltanor.beastush.ui.publish_tweet.view

import com.eltanor.beastush.network.response.PostPublishResponse
import com.eltanor.beastush.network.response.UploadingResponse
import com.eltanor.mvp.base.BaseView

interface PublishView :BaseView{
    fun showUploadSuccess(response: UploadingResponse)
    fun showUploadMessage(message: String)
    fun showUploadError(message: String)
    fun showPostError(message: String)
    fun showPostSuccess(data: PostPublishResponse)
    fun showPostMessage(message: String)
}
