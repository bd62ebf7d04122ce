/*
 * Sends requests to load or delete a post's comments to CommentRepository through the base
 * presenter's request builder, then hands each result to the view. Each request sets three
 * handlers, for success, message and exception, and each handler does nothing when its value or
 * the view is null.
 */
package com.eltanor.beastush.ui.comments.presenter

import com.google.gson.JsonObject
import com.eltanor.beastush.network.response.CommentsResponse
import com.eltanor.beastush.ui.comments.CommentsPresenterContract
import com.eltanor.beastush.ui.comments.CommentsView
import com.eltanor.mvp.base.BasePresenter

class CommentsPresenter(view: CommentsView) : BasePresenter<CommentsView>(view), CommentsPresenterContract {

    override fun deleteComment(postId: String, commentId: String, position: Int) {
        request<JsonObject?> {
            execute {
                CommentRepository.deleteComment(postId, commentId)
            }

            setSuccessCallback {
                it?.let {
                    // The position comes from the caller, not the response, so the view gets back
                    // the same row index it passed in.
                    view?.onCommentDeleted(position)
                }
            }

            setMessageCallback {
                it?.let {
                    view?.showErrorMessage(it)
                }
            }

            setExceptionCallback {
                it?.let {
                    view?.showMessage(it.toString())
                }
            }
        }
    }

    override fun loadComments(limit: Int, offset: Int, postId: String) {
        request<CommentsResponse?> {
            execute {
               CommentRepository.fetchComments(limit, offset, postId)
            }

            setSuccessCallback {
                it?.let {
                    view?.showComments(it)
                }
            }

            setMessageCallback {
                it?.let {
                    // Unlike deleteComment, a message here goes to showLoadEnd instead of being
                    // shown as an error.
                    view?.showLoadEnd(it)
                }
            }

            setExceptionCallback {
                it?.let {
                   // The view receives only the exception's toString text.
                   view?.showLoadFailed(it.toString())
                }
            }
        }
    }
}
