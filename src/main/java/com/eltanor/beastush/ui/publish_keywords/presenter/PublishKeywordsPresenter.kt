/*
 * Loads keywords of the given type through KeywordsRepository inside the base presenter's request
 * block and sends the outcome to the view. A response goes to showKeywords and a message to
 * showLoadError. Null payloads are dropped, and nothing is shown when the view reference is null.
 */
package com.eltanor.beastush.ui.publish_keywords.presenter

import com.eltanor.beastush.network.response.KeywordsResponse
import com.eltanor.beastush.ui.publish_keywords.contract.KeywordsListView
import com.eltanor.beastush.ui.publish_keywords.contract.KeywordsListPresenter
import com.eltanor.beastush.ui.publish_keywords.model.KeywordsRepository
import com.eltanor.mvp.base.BasePresenter

class PublishKeywordsPresenter (view: KeywordsListView) : BasePresenter<KeywordsListView>(view), KeywordsListPresenter{

    override fun loadKeywords(keywordsType: String) {
        request<KeywordsResponse> {
            execute { KeywordsRepository.fetchKeywords(keywordsType) }
            setSuccessCallback { response -> if (response != null) view?.showKeywords(response) }
            setMessageCallback { msg -> if (msg != null) view?.showLoadError(msg) }
            // Exceptions go to showLoadException as their toString text.
            setExceptionCallback { ex -> if (ex != null) view?.showLoadException(ex.toString()) }
        }
    }

}
