/*
 * Callbacks the presenter uses to hand the tag list a page of tags, an error message, the end of
 * paging, or the row position of a finished follow or unfollow.
 */
package com.eltanor.beastush.ui.tags

import com.eltanor.beastush.network.response.TagsResponse
import com.eltanor.mvp.base.BaseView

interface TagsListView : BaseView{
    fun showMineTags(response: TagsResponse)
    fun showRefreshError(message: String)
    fun showLoadError(message: String)
    fun showLoadMoreError(message: String)
    fun showLoadMoreEnd(message: String)
    fun showSubscribeError(message: String)
    fun showUnsubscribeError(message: String)
    fun onSubscribed(position: Int)
    fun onUnsubscribed(position: Int)
}
