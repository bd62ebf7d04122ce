/*
 * Presenter side of tag search: loads one page of tags for a type and query.
 */
package com.eltanor.beastush.ui.search.contract

import com.eltanor.mvp.base.Presenter

interface SearchTagPresenter : Presenter {


    fun searchTag(limit: Int, offset: Int,type: String,query:String)
}
