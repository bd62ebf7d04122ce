package com.eltanor.beastush.ui.users

import com.eltanor.mvp.base.Presenter

/**
 * count users starting at offset. position is the adapter row, which is passed back to the view
 * with the result.
 */
interface UsersPresenter : Presenter {

    fun getUsers(count: Int, offset: Int)

    fun loadThumbUps(count: Int, offset: Int, postId: String)

    fun loadFollowers(count: Int, offset: Int, username: String)

    fun loadFollowings(count: Int, offset: Int, username: String)

    fun loadTagUsers(count: Int, offset: Int, tagId: String)

    fun follow(userId: String, position: Int)

    fun checkFollowState(userId: String, position: Int)

    fun unfollow(userId: String, position: Int)
}
