/*
 * Callbacks that give the section grid a page of tags with its type, or an error message.
 */
package com.eltanor.beastush.ui.tags

import com.eltanor.beastush.network.response.TagsResponse
import com.eltanor.mvp.base.BaseView

interface TagsSectionView : BaseView {
    fun showTags(response: TagsResponse, tagsType: String)
    fun showRefreshError(message: String)
    fun showLoadMoreError(message: String)
}
