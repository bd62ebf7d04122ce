/*
 * Connects a user profile screen to FollowService. Each method wraps one service call in a request
 * block and routes the three outcomes (a response, a message or an exception) to one view method
 * each. Every callback ignores a null argument, and the safe call on view skips the update when no
 * view is attached. The class holds no fields of its own, and each method takes the target user's
 * id.
 */
package com.eltanor.beastush.ui.user.presenter

import com.google.gson.JsonObject
import com.eltanor.beastush.network.response.FollowingStateResponse
import com.eltanor.beastush.network.response.ReportingStateResponse
import com.eltanor.beastush.network.response.UserResponse
import com.eltanor.beastush.ui.user.remote.FollowService
import com.eltanor.beastush.ui.user.view.UserPresenter
import com.eltanor.beastush.ui.user.view.UserProfileView
import com.eltanor.mvp.base.BasePresenter

/**
 * The view is handed to BasePresenter, which supplies the view reference and the request builder
 * used below.
 */
class UserProfilePresenter(view: UserProfileView) : BasePresenter<UserProfileView>(view), UserPresenter {

    override fun loadUserData(userId: String) {
        request<UserResponse> {
            execute { FollowService.getUserData(userId) }
            // Only the user_info part of the response reaches the screen.
            setSuccessCallback { it?.let { view?.showUser(it.user_info) } }
            setMessageCallback { it?.let { view?.showMessage(it) } }
            // The view receives just the exception's toString text, not the exception object.
            setExceptionCallback { it?.let { view?.showLoadError(it.toString()) } }
        }
    }

    override fun loadFollowingState(userId: String) {
        request<FollowingStateResponse> {
            execute { FollowService.getFollowingState(userId) }
            // The full FollowingStateResponse is passed through untouched.
            setSuccessCallback { it?.let { view?.onFollowStateChanged(it) } }
            setMessageCallback { it?.let { view?.showStatusMessage(it) } }
            setExceptionCallback { it?.let { view?.showWarning(it.toString()) } }
        }
    }

    override fun loadReportingState(userId: String) {
        request<ReportingStateResponse> {
            execute { FollowService.getReportingState(userId) }
            // A reporting-state result opens the report dialog with the whole response.
            setSuccessCallback { it?.let { view?.showReportDialog(it) } }
            setMessageCallback { it?.let { view?.showNotice(it) } }
            setExceptionCallback { it?.let { view?.showWarningMessage(it.toString()) } }
        }
    }

    override fun report(userId: String) {
        request<JsonObject> {
            execute { FollowService.report(userId) }
            // The JsonObject body is never read; any non-null result counts as success.
            setSuccessCallback { it?.let { view?.onReportSuccess() } }
            setMessageCallback { it?.let { view?.showReportMessage(it) } }
            setExceptionCallback { it?.let { view?.showInfo(it.toString()) } }
        }
    }

    override fun unreport(userId: String) {
        request<JsonObject> {
            execute { FollowService.unreport(userId) }
            setSuccessCallback { it?.let { view?.showReportCancelled() } }
            setMessageCallback { it?.let { view?.showLoginMessage(it) } }
            setExceptionCallback { it?.let { view?.showError(it.toString()) } }
        }
    }

    override fun unfollow(userId: String) {
        request<JsonObject> {
            execute { FollowService.unfollow(userId) }
            // As with follow, the response's content is ignored; being non-null is enough.
            setSuccessCallback { it?.let { view?.onUnfollowSuccess() } }
            setMessageCallback { it?.let { view?.showHint(it) } }
            setExceptionCallback { it?.let { view?.showTip(it.toString()) } }
        }
    }

    override fun follow(userId: String) {
        request<JsonObject> {
            execute { FollowService.follow(userId) }
            setSuccessCallback { it?.let { view?.onFollowSuccess() } }
            setMessageCallback { it?.let { view?.showFollowMessage(it) } }
            setExceptionCallback { it?.let { view?.showErrorMessage(it.toString()) } }
        }
    }
}
