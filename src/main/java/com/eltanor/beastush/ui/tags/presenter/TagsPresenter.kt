/*
 * Sends follow, unfollow and followed-tag feed requests through the base request block and routes
 * each outcome to the view. The success, message and exception callbacks skip a null argument, and
 * the view?. calls do nothing when no view is attached.
 */
package com.eltanor.beastush.ui.tags.presenter

import com.google.gson.JsonObject
import com.eltanor.beastush.network.response.TagsResponse
import com.eltanor.beastush.ui.tag.repository.TagRepository
import com.eltanor.beastush.ui.tags.TagsListPresenter
import com.eltanor.beastush.ui.tags.TagsListView
import com.eltanor.mvp.base.BasePresenter

class TagsPresenter(view: TagsListView) : BasePresenter<TagsListView>(view), TagsListPresenter {

    /**
     * The position is never sent to the server; it is only handed back to onUnsubscribed so the
     * view can update that row.
     */
    override fun unfollowTag(tagId: String, position: Int) {
        request<JsonObject> {
            execute { TagRepository.unfollow(tagId) }
            setSuccessCallback {
                it?.let { view?.onUnsubscribed(position) }
            }
            setMessageCallback {
                it?.let { view?.showUnsubscribeError(it) }
            }
            setExceptionCallback {
                it?.let { view?.showLoadError(it.toString()) }
            }
        }
    }

    /**
     * Same flow as unfollowTag, but success is reported through onSubscribed with the caller's
     * position.
     */
    override fun followTag(tagId: String, position: Int) {
        request<JsonObject> {
            execute { TagRepository.follow(tagId) }
            setSuccessCallback {
                it?.let { view?.onSubscribed(position) }
            }
            setMessageCallback {
                it?.let { view?.showRefreshError(it) }
            }
            setExceptionCallback {
                it?.let { view?.showSubscribeError(it.toString()) }
            }
        }
    }

    override fun getMineFeedingTags(limit: Int, offset: Int) {
        request<TagsResponse> {
            // Limit and offset pass through unchanged; a message result is shown as the load-more
            // end state rather than as an error.
            execute { TagsRepository.fetchMineFeedingTags(limit, offset) }
            setSuccessCallback {
                it?.let { view?.showMineTags(it) }
            }
            setMessageCallback {
                it?.let { view?.showLoadMoreEnd(it) }
            }
            setExceptionCallback {
                it?.let { view?.showLoadMoreError(it.toString()) }
            }
        }
    }
}
