/*
 * View side of the keyword list: receives the loaded keywords, or a message for an error or
 * exception.
 */
package com.eltanor.beastush.ui.publish_keywords.contract

import com.eltanor.beastush.network.response.KeywordsResponse
import com.eltanor.mvp.base.BaseView

interface KeywordsListView : BaseView {
    fun showLoadError(message: String)
    fun showKeywords(response: KeywordsResponse)
    fun showLoadException(message: String)
}
