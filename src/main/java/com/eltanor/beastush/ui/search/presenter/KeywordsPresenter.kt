/*
 * Requests keywords of the given type from KeywordsRepository through the base presenter's request
 * builder and passes the outcome to the view. A response goes to showKeywords, a message to
 * showKeywordsLoadError, and an exception's string to showKeywordsError. Null payloads are
 * skipped. Unlike the search presenters, it never calls showLoading or hideLoading.
 */
package com.eltanor.beastush.ui.search.presenter

import com.eltanor.beastush.network.response.KeywordsResponse
import com.eltanor.beastush.ui.search.contract.SearchKeywordsPresenter
import com.eltanor.beastush.ui.search.contract.SearchKeywordsView
import com.eltanor.beastush.ui.search.repository.KeywordsRepository
import com.eltanor.mvp.base.BasePresenter

class KeywordsPresenter(view: SearchKeywordsView): BasePresenter<SearchKeywordsView>(view), SearchKeywordsPresenter {
    override fun getKeywords(type: String) {
        request<KeywordsResponse> {
            execute {
                KeywordsRepository.fetchKeywords(type)
            }

            setSuccessCallback { response ->
                response?.let {
                    // The view reference is nullable, so when it is absent the result is dropped.
                    view?.showKeywords(it)
                }
            }

            setMessageCallback { message ->
                message?.let {
                    view?.showKeywordsLoadError(message)
                }
            }

            setExceptionCallback {error ->
                error?.let {
                    view?.showKeywordsError(error.toString())
                }
            }
        }
    }
}
