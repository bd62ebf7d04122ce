/*
 * Presenter side of post search: loads one page of results for a type and query.
 */
package com.eltanor.beastush.ui.search.contract

import com.eltanor.mvp.base.Presenter

interface SearchPostPresenter : Presenter {

    fun searchPost(limit: Int, offset: Int,type: String,query:String)
}
