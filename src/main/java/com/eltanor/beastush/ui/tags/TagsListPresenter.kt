/*
 * Requests behind the tag list: a paged fetch, and follow or unfollow by tag id and row.
 */
package com.eltanor.beastush.ui.tags

import com.eltanor.mvp.base.Presenter

interface TagsListPresenter : Presenter {

    fun getMineFeedingTags(limit: Int, offset: Int)

    fun followTag(tagId: String, position: Int)

    fun unfollowTag(tagId: String, position: Int)

}
