package com.eltanor.beastush.ui.user.presenter

import b.b.a.m
import com.eltanor.beastush.network.response.FollowingStateResponse
import com.eltanor.beastush.network.response.ReportingStateResponse
import com.eltanor.beastush.network.response.UserResponse
import com.eltanor.beastush.ui.user.remote.FollowService
import com.eltanor.beastush.ui.user.view.UserPresenter
import com.eltanor.beastush.ui.user.view.UserProfileView
import com.eltanor.mvp.base.BasePresenter

/**
 * Each action sends its outcome to its own three view methods (success, message, error), so the
 * screen can show separate feedback for each action.
 */
class UserProfilePresenter(view: UserProfileView) : BasePresenter<UserProfileView>(view), UserPresenter {

    override fun fetchUser(userId: String) {
        request<UserResponse> {
            execute { FollowService.getUser(userId) }
            // Every callback here skips a null argument and a null view, so a missing result or a
            // view that is already gone leaves the screen unchanged instead of throwing.
            setSuccessCallback { it?.let { view?.showUser(it.user_info) } }
            setMessageCallback { it?.let { view?.showUserMessage(it) } }
            // The view receives only the exception's toString() text, not the exception object.
            setExceptionCallback { it?.let { view?.showUserError(it.toString()) } }
        }
    }

    override fun fetchFollowing(userId: String) {
        request<FollowingStateResponse> {
            execute { FollowService.getFollowing(userId) }
            setSuccessCallback { it?.let { view?.showFollowing(it) } }
            setMessageCallback { it?.let { view?.showFollowingMessage(it) } }
            setExceptionCallback { it?.let { view?.showFollowingError(it.toString()) } }
        }
    }

    override fun fetchReporting(userId: String) {
        request<ReportingStateResponse> {
            execute { FollowService.getReporting(userId) }
            setSuccessCallback { it?.let { view?.showReporting(it) } }
            setMessageCallback { it?.let { view?.showReportingMessage(it) } }
            setExceptionCallback { it?.let { view?.showReportingError(it.toString()) } }
        }
    }

    override fun reportUser(userId: String) {
        request<m> {
            execute { FollowService.reportUser(userId) }
            // The response body is not passed on: a non-null result only signals success, and a
            // null one triggers nothing.
            setSuccessCallback { it?.let { view?.onReported() } }
            setMessageCallback { it?.let { view?.showReportMessage(it) } }
            setExceptionCallback { it?.let { view?.showReportError(it.toString()) } }
        }
    }

    override fun unfollow(userId: String) {
        request<m> {
            execute { FollowService.unfollow(userId) }
            setSuccessCallback { it?.let { view?.onUnfollowed() } }
            setMessageCallback { it?.let { view?.showUnfollowMessage(it) } }
            setExceptionCallback { it?.let { view?.showUnfollowError(it.toString()) } }
        }
    }

    override fun follow(userId: String) {
        request<m> {
            execute { FollowService.follow(userId) }
            setSuccessCallback { it?.let { view?.onFollowed() } }
            setMessageCallback { it?.let { view?.showFollowMessage(it) } }
            setExceptionCallback { it?.let { view?.showFollowError(it.toString()) } }
        }
    }

    override fun fetchProfile(userId: String) {
        request<m> {
            execute { FollowService.getProfile(userId) }
            setSuccessCallback { it?.let { view?.onProfileLoaded() } }
            setMessageCallback { it?.let { view?.showProfileMessage(it) } }
            setExceptionCallback { it?.let { view?.showProfileError(it.toString()) } }
        }
    }
}
