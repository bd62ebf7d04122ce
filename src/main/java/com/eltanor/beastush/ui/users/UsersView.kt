/*
 * Callbacks the presenter uses to hand results back to the fragment: loaded user pages, follow
 * state and follow results tied to an adapter position, load-more end or failure, and messages of
 * several kinds.
 */
package com.eltanor.beastush.ui.users

import com.eltanor.beastush.network.response.FollowingStateResponse
import com.eltanor.beastush.network.response.UsersResponse
import com.eltanor.mvp.base.BaseView

interface UsersView : BaseView {

    fun showUsers(response: UsersResponse)

    fun onFollowSuccess(position: Int)

    fun onUnfollowSuccess(position: Int)

    fun onFollowStateChanged(state: FollowingStateResponse, position: Int)

    fun showLoginMessage(message: String)

    fun showMessage(message: String)

    fun showInfo(message: String)

    fun showLoadMoreError(message: String)

    fun showLoadMoreEnd(message: String)

    fun showFollowError(message: String)

    fun showWarning(message: String)

    fun showTip(message: String)
}
