/*
 * Callbacks through which a presenter reports one tag's data, its subscription state and the
 * outcome of subscribing or unsubscribing; each kind of failure arrives as text through its own
 * method.
 */
package com.eltanor.beastush.ui.tag.contract

import com.eltanor.beastush.network.models.TagData
import com.eltanor.beastush.network.response.FeedingStateResponse
import com.eltanor.mvp.base.BaseView

interface TagView : BaseView {
    fun onTagLoaded(tagData: TagData)
    fun onTagError(errorMsg: String)
    fun onRequestError(errorMsg: String)
    fun onFeedingStateLoaded(result: FeedingStateResponse)
    fun onFeedError(errorMsg: String)
    fun onNetworkError(errorMsg: String)
    fun onFollowSuccess()
    fun onSubscribeError(msg: String)
    fun onUpdateError(errorMsg: String)
    fun onUnfollowSuccess()
    fun onCancelError(errorMsg: String)
    fun showErrorToast(msg: String)
}
