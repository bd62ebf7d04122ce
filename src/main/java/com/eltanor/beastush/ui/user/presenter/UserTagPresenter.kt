package com.eltanor.beastush.ui.user.presenter

import b.b.a.m
import com.eltanor.beastush.network.response.FeedingStateResponse
import com.eltanor.beastush.network.response.TagResponse
import com.eltanor.beastush.ui.tag.contract.TagPresenter
import com.eltanor.beastush.ui.tag.contract.TagRepository
import com.eltanor.beastush.ui.tag.contract.TagView
import com.eltanor.mvp.base.BasePresenter

/**
 * Each request reports back through view?., so results that arrive after the view is gone are
 * dropped; a null success, message or failure value also triggers no callback.
 */
class UserTagPresenter(view: TagView) : BasePresenter<TagView>(view), TagPresenter {

    override fun removeTag(tagId: String) {
        request<m> {
            execute { TagRepository.removeTag(tagId) }
            // With a null response body the tag counts as neither removed nor failed, and the view
            // hears nothing.
            success { it?.let { view?.onTagRemoved() } }
            message { it?.let { view?.onRemoveTagMessage(it) } }
            failure {
                it?.let {
                    // The view gets only the failure's toString() text, not the failure object.
                    view?.onRemoveTagError(it.toString())
                }
            }
        }
    }

    override fun loadTag(tagId: String) {
        request<TagResponse> {
            execute { TagRepository.getTag(tagId) }
            success { it?.let { view?.onTagLoaded(it.tag) } }
            message { it?.let { view?.onLoadTagMessage(it) } }
            failure {
                it?.let {
                    view?.onLoadTagError(it.toString())
                }
            }
        }
    }

    override fun saveTag(tagId: String) {
        request<m> {
            execute { TagRepository.saveTag(tagId) }
            success { it?.let { view?.onTagSaved() } }
            message { it?.let { view?.onSaveTagMessage(it) } }
            failure { it?.let { view?.onSaveTagError(it.toString()) } }
        }
    }

    override fun loadFeedingState(tagId: String) {
        request<FeedingStateResponse> {
            execute { TagRepository.getFeedingState(tagId) }
            success { it?.let { view?.onFeedingStateLoaded(it) } }
            message { it?.let { view?.onFeedingStateMessage(it) } }
            failure { it?.let { view?.onFeedingStateError(it.toString()) } }
        }
    }
}
