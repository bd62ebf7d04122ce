/*
 * Runs a paged post search through SearchRepository and reports the result to a SearchPostView.
 * limit, offset, type and query are passed to fetchPosts unchanged. A non-null response reaches
 * showPosts, a server message reaches showPostError, and an exception's string reaches
 * showPostLoadError.
 */
package com.eltanor.beastush.ui.search.presenter

import com.eltanor.beastush.network.response.PostsResponse
import com.eltanor.beastush.ui.search.contract.SearchPostPresenter
import com.eltanor.beastush.ui.search.contract.SearchPostView
import com.eltanor.beastush.ui.search.repository.SearchRepository
import com.eltanor.mvp.base.BasePresenter

class SearchPostsPresenter(view: SearchPostView): BasePresenter<SearchPostView>(view),
SearchPostPresenter {
    override fun searchPost(limit: Int, offset: Int, type: String, query: String) {
        // showLoading runs before the request starts. Every callback below calls hideLoading
        // first, even when its payload is null.
        view?.showLoading()
        request<PostsResponse> {
            execute {
                SearchRepository.fetchPosts(limit, offset, type, query)
            }

            setSuccessCallback { response ->
                view?.hideLoading()
                response?.let {
                    view?.showPosts(it)
                }
            }

            setMessageCallback { message ->
                view?.hideLoading()
                message?.let {
                    view?.showPostError(message)
                }
            }

            setExceptionCallback { error ->
                view?.hideLoading()
                error?.let {
                    // Here the exception goes to the Load-named method and the message to the
                    // plain one, while SearchTagsPresenter pairs its two error methods the other
                    // way round.
                    view?.showPostLoadError(error.toString())
                }
            }
        }
    }
}
