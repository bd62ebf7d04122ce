/*
 * Callbacks through which PostsFragment receives its presenter's results. They cover loaded pages,
 * like-status and report-status replies, and like or unlike results by adapter position. The many
 * message methods become info, error or success toasts there. Positions are adapter rows, and on
 * page 0 with a banner these include the banner row.
 */
package com.eltanor.beastush.ui.posts

import com.eltanor.beastush.network.models.Post
import com.eltanor.beastush.network.response.PostReportResponse
import com.eltanor.beastush.network.response.PostThumbupResponse
import com.eltanor.beastush.network.response.PostsResponse
import com.eltanor.mvp.base.BaseView

/**
 * @Description: 文章列表View
 */
interface PostsView : BaseView {
    fun showErrorMessage(message: String)

    fun showLoadMoreError(message: String)

    fun showInfoMessage(message: String)

    fun showLoadMoreFailure(message: String)

    fun showLikeStatusError(message: String)

    fun showNotice(message: String)

    fun onLikeAdded(position: Int)

    fun onReportResult(responseBody: PostReportResponse, post: Post)

    fun onThumbupResult(responseBody: PostThumbupResponse, postId: String, position: Int)

    fun onPostsLoaded(responseBody: PostsResponse)

    fun showTip(message: String)

    fun onLikeCancelled(position: Int)

    fun showErrorToast(message: String)

    fun showMessage(message: String)

    fun showWarningToast(message: String)

    fun showInfoToast(message: String)

    fun showHint(message: String)

    fun showDeleteSuccess()

    fun showReportSuccess()

    fun showFailure(message: String)

    fun showReportCancelled()

    fun showAlert(message: String)
}
