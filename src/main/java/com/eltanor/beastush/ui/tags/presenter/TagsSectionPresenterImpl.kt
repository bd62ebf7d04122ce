/*
 * Fetches one page of tags of a given type and sends the response, server messages and exceptions
 * to separate view callbacks.
 */
package com.eltanor.beastush.ui.tags.presenter

import com.eltanor.beastush.network.response.TagsResponse
import com.eltanor.beastush.ui.tags.TagsSectionPresenter
import com.eltanor.beastush.ui.tags.TagsSectionView
import com.eltanor.mvp.base.BasePresenter

class TagsSectionPresenterImpl(view: TagsSectionView) : BasePresenter<TagsSectionView>(view), TagsSectionPresenter{

    override fun getTags(limit: Int, offset: Int, tagsType: String){
        request<TagsResponse> {
            execute { TagsRepository.fetchTags(limit, offset, tagsType) }
            // A null result updates nothing, and the tags type is passed back alongside the tags.
            success { it?.let { view?.showTags(it, tagsType) } }

            // Server messages are shown as refresh errors. Exceptions, handled below, go to the
            // load-more error in their string form.
            message { message ->
                message?.let { view?.showRefreshError(it) }
            }

            error { e ->
                e?.let { view?.showLoadMoreError(it.toString()) }
            }
        }
    }

}
