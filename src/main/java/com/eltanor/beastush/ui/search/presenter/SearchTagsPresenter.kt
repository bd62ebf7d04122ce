/*
 * Runs a paged tag search through SearchRepository.fetchTags with the caller's limit, offset, type
 * and query, and reports the result to a SearchTagView. The request builder gets an execute block
 * and three callbacks, and each callback matches one view method. A non-null response reaches
 * showTags.
 */
package com.eltanor.beastush.ui.search.presenter

import com.eltanor.beastush.network.response.TagsResponse
import com.eltanor.beastush.ui.search.contract.SearchTagPresenter
import com.eltanor.beastush.ui.search.contract.SearchTagView
import com.eltanor.beastush.ui.search.repository.SearchRepository
import com.eltanor.mvp.base.BasePresenter

class SearchTagsPresenter(view: SearchTagView): BasePresenter<SearchTagView>(view),
SearchTagPresenter {
    /**
     * Same flow as searchPost: showLoading before the request, then hideLoading in every callback
     * before the null check.
     */
    override fun searchTag(limit: Int, offset: Int, type: String, query: String) {
        view?.showLoading()
        request<TagsResponse> {
            execute {
                SearchRepository.fetchTags(limit, offset, type, query)
            }

            setSuccessCallback { response ->
                view?.hideLoading()
                response?.let {
                    view?.showTags(it)
                }
            }

            setMessageCallback { message ->
                view?.hideLoading()
                message?.let {
                    // A message is routed to showTagLoadError and an exception's string to
                    // showTagError, the reverse of the post presenter's naming.
                    view?.showTagLoadError(it)
                }
            }

            setExceptionCallback { error ->
                view?.hideLoading()
                error?.let {
                    view?.showTagError(it.toString())
                }
            }
        }
    }
}
