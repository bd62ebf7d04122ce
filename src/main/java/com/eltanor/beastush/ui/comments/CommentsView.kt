/*
 * Callbacks the comments list receives from its presenter: a page of comments, the end or failure
 * of paging, deletion results and messages.
 */
package com.eltanor.beastush.ui.comments

import com.eltanor.beastush.network.response.CommentsResponse
import com.eltanor.mvp.base.BaseView

interface CommentsView : BaseView {
    fun showLoadEnd(message: String)
    fun showMessage(message: String)
    fun showErrorMessage(message: String)
    fun showComments(response: CommentsResponse)
    fun onCommentDeleted(index: Int)
    fun showLoadFailed(message: String)
}
