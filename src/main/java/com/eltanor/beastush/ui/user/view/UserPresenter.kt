/*
 * Declares the actions a user-profile presenter handles: follow and report toggles, plus loading a
 * user's profile and both states by id.
 */
package com.eltanor.beastush.ui.user.view

import com.eltanor.mvp.base.Presenter

interface UserPresenter : Presenter {

    fun follow(userId: String)
    fun unfollow(userId: String)

    fun report(userId: String)
    fun unreport(userId: String)

    fun loadUserData(userId: String)
    fun loadFollowingState(userId: String)
    fun loadReportingState(userId: String)


}
