/*
 * Turns user-list and follow actions into requests through the base presenter's request builder
 * and sends each outcome to the view. Every method follows one pattern: execute names the fetcher
 * or follow-service call, and the success, message and exception callbacks each pass a non-null
 * value to a different view method. All five list loaders share the same three view methods, so
 * the view receives nothing saying which list a response belongs to. The follow methods instead
 * hand back the list position given by the caller. Null values are dropped, and no view method
 * runs while view is null.
 */
package com.eltanor.beastush.ui.users.presenter

import com.google.gson.JsonObject
import com.eltanor.beastush.network.response.FollowingStateResponse
import com.eltanor.beastush.network.response.UsersResponse
import com.eltanor.beastush.ui.user.remote.FollowService
import com.eltanor.beastush.ui.users.UsersPresenter
import com.eltanor.beastush.ui.users.UsersView
import com.eltanor.mvp.base.BasePresenter

class UsersPresenterImpl(view: UsersView) : BasePresenter<UsersView>(view), UsersPresenter {
    /**
     * limit and offset pass unchanged to UsersFetcher. A message result goes to showLoadMoreEnd,
     * and an exception reaches the view only as its toString text.
     */
    override fun getUsers(limit: Int, offset: Int) {
        request<UsersResponse> {
            execute { UsersFetcher.getUsers(limit, offset) }
            setSuccessCallback { response -> if (response != null) view?.showUsers(response) }
            setMessageCallback { msg -> if (msg != null) view?.showLoadMoreEnd(msg) }
            setExceptionCallback { error -> if (error != null) view?.showLoadMoreError(error.toString()) }
        }
    }

    /**
     * position is never sent to FollowService; it only returns to the view through
     * onFollowSuccess. Any non-null JsonObject counts as success, whatever it contains.
     */
    override fun follow(userId: String, position: Int) {
        request<JsonObject> {
            execute { FollowService.follow(userId) }
            setSuccessCallback { result -> if (result != null) view?.onFollowSuccess(position) }
            setMessageCallback { msg -> if (msg != null) view?.showFollowError(msg) }
            setExceptionCallback { error -> if (error != null) view?.showWarning(error.toString()) }
        }
    }

    /**
     * Unlike follow and unfollow, success hands the whole FollowingStateResponse to the view
     * together with position. Messages go to showInfo and exceptions to showTip.
     */
    override fun checkFollowState(userId: String, position: Int) {
        request<FollowingStateResponse> {
            execute { FollowService.getFollowingState(userId) }
            setSuccessCallback { data -> if (data != null) view?.onFollowStateChanged(data, position) }
            setMessageCallback { msg -> if (msg != null) view?.showInfo(msg) }
            setExceptionCallback { error -> if (error != null) view?.showTip(error.toString()) }
        }
    }

    /**
     * Same shape as follow, but messages go to showMessage and exceptions to showLoginMessage
     * rather than showFollowError and showWarning.
     */
    override fun unfollow(userId: String, position: Int) {
        request<JsonObject> {
            execute { FollowService.unfollow(userId) }
            setSuccessCallback { result -> if (result != null) view?.onUnfollowSuccess(position) }
            setMessageCallback { msg -> if (msg != null) view?.showMessage(msg) }
            setExceptionCallback { error -> if (error != null) view?.showLoginMessage(error.toString()) }
        }
    }

    /**
     * This and the loaders below differ from getUsers only in the UsersFetcher call and the id
     * passed as its third argument.
     */
    override fun loadFollowings(limit: Int, offset: Int, userId: String) {
        request<UsersResponse> {
            execute { UsersFetcher.getFollowing(limit, offset, userId) }
            setSuccessCallback { response -> if (response != null) view?.showUsers(response) }
            setMessageCallback { msg -> if (msg != null) view?.showLoadMoreEnd(msg) }
            setExceptionCallback { error -> if (error != null) view?.showLoadMoreError(error.toString()) }
        }
    }

    override fun loadThumbUps(limit: Int, offset: Int, postId: String) {
        request<UsersResponse> {
            execute { UsersFetcher.getUsersOfPostThumbup(limit, offset, postId) }
            setSuccessCallback { response -> if (response != null) view?.showUsers(response) }
            setMessageCallback { msg -> if (msg != null) view?.showLoadMoreEnd(msg) }
            setExceptionCallback { error -> if (error != null) view?.showLoadMoreError(error.toString()) }
        }
    }

    override fun loadFollowers(limit: Int, offset: Int, userId: String) {
        request<UsersResponse> {
            execute { UsersFetcher.getFollowers(limit, offset, userId) }
            setSuccessCallback { response -> if (response != null) view?.showUsers(response) }
            setMessageCallback { msg -> if (msg != null) view?.showLoadMoreEnd(msg) }
            setExceptionCallback { error -> if (error != null) view?.showLoadMoreError(error.toString()) }
        }
    }

    /**
     * tagId is the third argument to getUsersOfTag; results, messages and errors reach the same
     * view methods as every other list loader.
     */
    override fun loadTagUsers(limit: Int, offset: Int, tagId: String) {
        request<UsersResponse> {
            execute { UsersFetcher.getUsersOfTag(limit, offset, tagId) }
            setSuccessCallback { response -> if (response != null) view?.showUsers(response) }
            setMessageCallback { msg -> if (msg != null) view?.showLoadMoreEnd(msg) }
            setExceptionCallback { error -> if (error != null) view?.showLoadMoreError(error.toString()) }
        }
    }
}
