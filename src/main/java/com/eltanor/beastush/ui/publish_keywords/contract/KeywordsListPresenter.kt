/*
 * Presenter side of the keyword list: asks for the keywords of one type.
 */
package com.eltanor.beastush.ui.publish_keywords.contract

import com.eltanor.mvp.base.Presenter

interface KeywordsListPresenter : Presenter {
    fun loadKeywords(keywordsType: String)
}
