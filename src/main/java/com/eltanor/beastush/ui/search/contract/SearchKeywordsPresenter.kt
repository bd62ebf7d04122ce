/*
 * Presenter side of the keyword list: loads the keywords for a given type.
 */
package com.eltanor.beastush.ui.search.contract

import com.eltanor.mvp.base.Presenter

interface SearchKeywordsPresenter:Presenter {

    fun getKeywords(type:String)
}
