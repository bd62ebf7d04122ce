package com.eltanor.beastush.ui.publish_keywords.presenter

import com.eltanor.beastush.network.response.KeywordsResponse
import com.eltanor.beastush.ui.publish_keywords.contract.KeywordsListView
import com.eltanor.beastush.ui.publish_keywords.contract.PublishKeywordsView
import com.eltanor.beastush.ui.publish_keywords.model.KeywordsRepository
import com.eltanor.mvp.base.BasePresenter

class PublishKeywordsPresenter (view: KeywordsListView) : BasePresenter<KeywordsListView>(view), PublishKeywordsView{

    override fun loadKeywords(type: String) {
        request<KeywordsResponse> {
            execute { KeywordsRepository.fetchKeywords(type) }
            // Null results are dropped. If the view is null, none of these callbacks shows
            // anything.
            setSuccessCallback { response -> if (response != null) view?.showKeywords(response) }
            setMessageCallback { msg -> if (msg != null) view?.showLoadError(msg) }
            // Exceptions go to showSubmitError as their toString text, even though this is a load.
            setExceptionCallback { ex -> if (ex != null) view?.showSubmitError(ex.toString()) }
        }
    }

}
