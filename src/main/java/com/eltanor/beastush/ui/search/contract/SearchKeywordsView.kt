/*
 * View side of the keyword list: receives the keywords response, or an error message through one
 * of two separate callbacks.
 */
package com.eltanor.beastush.ui.search.contract

import com.eltanor.beastush.network.response.KeywordsResponse
import com.eltanor.mvp.base.BaseView

interface SearchKeywordsView:BaseView {

    fun showKeywords(response: KeywordsResponse)

    fun showKeywordsError(message:String)

    fun showKeywordsLoadError(message:String)
}
