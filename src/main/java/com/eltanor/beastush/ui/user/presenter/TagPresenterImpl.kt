/*
 * Forwards follow, unfollow, tag-load and feeding-state actions for one tag id to TagRepository
 * and sends each outcome back to the TagView. Each method builds a request block with an execute
 * step and success, message and error handlers. Every handler skips a null payload and does
 * nothing while the view is null.
 */
package com.eltanor.beastush.ui.user.presenter

import com.google.gson.JsonObject
import com.eltanor.beastush.network.response.FeedingStateResponse
import com.eltanor.beastush.network.response.TagResponse
import com.eltanor.beastush.ui.tag.contract.TagPresenter
import com.eltanor.beastush.ui.tag.repository.TagRepository
import com.eltanor.beastush.ui.tag.contract.TagView
import com.eltanor.mvp.base.BasePresenter

class TagPresenterImpl(view: TagView) : BasePresenter<TagView>(view), TagPresenter {

    override fun unfollowTag(tagId: String) {
        request<JsonObject> {
            execute { TagRepository.unfollow(tagId) }
            // The JsonObject body itself is ignored, so any non-null body counts as a successful
            // unfollow.
            success { it?.let { view?.onUnfollowSuccess() } }
            message { it?.let { view?.onCancelError(it) } }
            error {
                it?.let {
                    // The error is turned into text with toString first, so the view never
                    // receives the error object.
                    view?.showErrorToast(it.toString())
                }
            }
        }
    }

    override fun fetchTag(tagId: String) {
        request<TagResponse> {
            execute { TagRepository.getTag(tagId) }
            // Only the response's tag field reaches the view, not the whole TagResponse.
            success { it?.let { view?.onTagLoaded(it.tag) } }
            message { it?.let { view?.onTagError(it) } }
            error {
                it?.let {
                    view?.onRequestError(it.toString())
                }
            }
        }
    }

    override fun followTag(tagId: String) {
        request<JsonObject> {
            execute { TagRepository.follow(tagId) }
            success { it?.let { view?.onFollowSuccess() } }
            message { it?.let { view?.onSubscribeError(it) } }
            // Follow failures go to onUpdateError, not to a toast as in unfollowTag.
            error { it?.let { view?.onUpdateError(it.toString()) } }
        }
    }

    override fun fetchFeedingState(tagId: String) {
        request<FeedingStateResponse> {
            execute { TagRepository.getFeedingState(tagId) }
            // Unlike fetchTag, this passes the whole FeedingStateResponse to the view.
            success { it?.let { view?.onFeedingStateLoaded(it) } }
            message { it?.let { view?.onFeedError(it) } }
            error { it?.let { view?.onNetworkError(it.toString()) } }
        }
    }
}
