package com.eltanor.beastush.ui.users

import com.eltanor.mvp.base.Presenter

/**
 * limit users starting at offset. position is the adapter row, which is passed back to the view
 * with the result.
 */
interface UsersPresenter : Presenter {

    fun getUsers(limit: Int, offset: Int)

    fun loadThumbUps(limit: Int, offset: Int, postId: String)

    fun loadFollowers(limit: Int, offset: Int, userId: String)

    fun loadFollowings(limit: Int, offset: Int, userId: String)

    fun loadTagUsers(limit: Int, offset: Int, tagId: String)

    fun follow(userId: String, position: Int)

    fun checkFollowState(userId: String, position: Int)

    fun unfollow(userId: String, position: Int)
}
