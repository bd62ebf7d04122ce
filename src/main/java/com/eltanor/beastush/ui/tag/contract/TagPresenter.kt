package com.eltanor.beastush.ui.tag.contract

import com.eltanor.mvp.base.Presenter

/**
 * The tag page's calls: the tag itself, its subscription state, and subscribe / unsubscribe.
 */
interface TagPresenter : Presenter {
    fun fetchTag(tagId: String)
    fun fetchFeedingState(tagId: String)
    fun followTag(tagId: String)
    fun unfollowTag(tagId: String)
}
