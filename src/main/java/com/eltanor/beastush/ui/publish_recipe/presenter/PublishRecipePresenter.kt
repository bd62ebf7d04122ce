/*
 * Runs recipe publishing, editing, detail loading and image uploads as requests built through the
 * base presenter's request block, and passes each outcome to the attached view. Every method sets
 * up the same way: an execute block that calls a repository, then success, message and exception
 * callbacks that each ignore null values. newPost and editPost share the publish handlers on the
 * view, so the view cannot tell which call a result came from. The two upload methods wrap the
 * request in showLoading and hideLoading. Every view call uses a safe call, so nothing happens
 * while view is null.
 */
package com.eltanor.beastush.ui.publish_recipe.presenter

import com.eltanor.beastush.network.response.PostPublishResponse
import com.eltanor.beastush.network.response.RecipeDetailResponse
import com.eltanor.beastush.network.response.UploadingResponse
import com.eltanor.beastush.ui.publish_recipe.repository.PublishRepository
import com.eltanor.beastush.ui.publish_recipe.contract.PublishRecipePresenterContract
import com.eltanor.beastush.ui.publish_recipe.contract.PublishResultView
import com.eltanor.mvp.base.BasePresenter
import java.io.File

/**
 * Acts as both the base presenter typed to PublishResultView and the recipe publish contract, and
 * takes the view it reports to in its constructor.
 */
class PublishRecipePresenter(view: PublishResultView) :
    BasePresenter<PublishResultView>(view), PublishRecipePresenterContract {

    override fun newPost(message: String,
                         extendType: String,
                         coverImg: String,
                         contentImgs: String,
                         tags: String,
                         extendContent: String) {
        // The type argument sets the response type that the success callback receives. The
        // repository call is only wrapped in the execute lambda here, and request decides when it
        // runs.
        request<PostPublishResponse> {
            it.execute{ PublishRepository.newPost(message, extendType, coverImg, contentImgs, tags, extendContent)}
            it.setSuccessCallback {
                if (it != null) {
                    view?.showPublishResult(it)
                }
            }
            it.setMessageCallback {
                if (it != null) {
                    view?.showPublishMessage(it)
                }
            }
            // The exception reaches the view only as text, because toString on a Throwable gives
            // its class name and message.
            it.setExceptionCallback {
                if (it != null) {
                    view?.showPublishError(it.toString())
                }
            }
        }
    }

    /**
     * Detail results go to their own showDetail handlers, not the publish ones, so a detail load
     * does not reach the publish result handling.
     */
    override fun loadRecipeDetail(postId: String) {
        request<RecipeDetailResponse> {
            it.execute{ PublishRepository.getRecipeDetail(postId)}
            it.setSuccessCallback {
                if (it != null) {
                    view?.showRecipeDetail(it)
                }
            }
            it.setMessageCallback {
                if (it != null) {
                    view?.showDetailMessage(it)
                }
            }
            it.setExceptionCallback {
                if (it != null) {
                    view?.showDetailError(it.toString())
                }
            }
        }
    }

    /**
     * editPost takes the same fields as newPost, plus pid to name the post and removedImgs to list
     * images to drop. Its results go to the same publish handlers.
     */
    override fun editPost(pid: String,
                          message: String,
                          extendType: String,
                          coverImg: String,
                          contentImgs: String,
                          removedImgs: String,
                          tags: String,
                          extendContent: String) {
        request<PostPublishResponse> {
            it.execute{ PublishRepository.editPost(pid, message, extendType, coverImg, contentImgs, removedImgs, tags, extendContent)}
            it.setSuccessCallback {
                if (it != null) {
                    view?.showPublishResult(it)
                }
            }
            it.setMessageCallback {
                if (it != null) {
                    view?.showPublishMessage(it)
                }
            }
            it.setExceptionCallback {
                if (it != null) {
                    view?.showPublishError(it.toString())
                }
            }
        }
    }

    override fun uploadCover(image: File) {
        // showLoading runs before the request and every outcome calls hideLoading, so each upload
        // makes exactly one call of each.
        view?.showLoading()
        request<UploadingResponse> {
            it.execute{ PublishRepository.uploadImage(image)}
            it.setSuccessCallback {
                if (it != null) {
                    // hideLoading comes before the result is shown, so the loading indicator is
                    // gone before the view reacts to the upload.
                    view?.hideLoading()
                    view?.showUploadResult(it)
                }
            }
            it.setMessageCallback {
                if (it != null) {
                    view?.hideLoading()
                    view?.showCoverUploadMessage(it)
                }
            }
            it.setExceptionCallback {
                if (it != null) {
                    view?.hideLoading()
                    view?.showCoverUploadError(it.toString())
                }
            }
        }
    }

    /**
     * position is passed unchanged to showStepUploadResult so the view can match the upload to its
     * step. The message and error handlers do not receive it.
     */
    override fun uploadStepImage(image: File, position: Int) {
        view?.showLoading()
        request<UploadingResponse> {
            // Uploads through the tweet repository, not the recipe one
            it.execute{ com.eltanor.beastush.ui.publish_tweet.model.PublishRepository.uploadImage(image)}
            it.setSuccessCallback {
                if (it != null) {
                    view?.hideLoading()
                    view?.showStepUploadResult(it, position)
                }
            }
            it.setMessageCallback {
                if (it != null) {
                    view?.hideLoading()
                    view?.showStepUploadMessage(it)
                }
            }
            it.setExceptionCallback {
                if (it != null) {
                    view?.hideLoading()
                    view?.showStepUploadError(it.toString())
                }
            }
        }
    }

}
