/*
 * Posts a comment through CommentRepository and reports the outcome to the attached view, which
 * may be absent because every view call is null-safe.
 */
package com.eltanor.beastush.ui.comments.presenter

import com.eltanor.beastush.network.response.CommentResponse
import com.eltanor.beastush.ui.comments.CommentPostPresenter
import com.eltanor.beastush.ui.comments.CommentPostView
import com.eltanor.mvp.base.BasePresenter

class CommentPostPresenterImpl(view: CommentPostView) : BasePresenter<CommentPostView>(view),
    CommentPostPresenter {

    override fun postComment(postId: String, comment: String) {
        // Loading is shown first; the success, message and error branches each hide it, and each
        // passes on only a non-null value.
        view?.showLoading()
        request<CommentResponse> {
            execute {
                CommentRepository.postComment(postId, comment)
            }
            success {
                view?.hideLoading()
                it?.let {
                    view?.onCommentPosted(it)
                }
            }
            message {
                view?.hideLoading()
                it?.let {
                    view?.showPostFailure(it)
                }
            }

            error {
                view?.hideLoading()
                it?.let {
                    // Errors reach the view in their string form through showPostMessage, not
                    // through showPostFailure.
                    view?.showPostMessage(it.toString())
                }
            }
        }
    }


}
