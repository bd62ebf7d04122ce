/*
 * View side of tag search: receives a page of tags, or an error message through one of two
 * callbacks.
 */
package com.eltanor.beastush.ui.search.contract

import com.eltanor.beastush.network.response.TagsResponse
import com.eltanor.mvp.base.BaseView

interface SearchTagView : BaseView {
    fun showTags(response: TagsResponse)

    fun showTagError(message: String)

    fun showTagLoadError(message:String)

}
