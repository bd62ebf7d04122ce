/*
 * Connects a post detail screen to the repositories: every method wraps one repository call in the
 * request block inherited from BasePresenter and routes its outcome back to the view. Each call
 * supplies an execute step plus success, message and error handlers. A null argument to a handler
 * is dropped, and because view is nullable, nothing reaches a view that is no longer set. Errors
 * reach the view only as their toString text. The like methods pass the list position through
 * untouched so the view can update that item.
 */
package com.eltanor.beastush.ui.post_detail_multi.presenter

import shared.api.model.ActionResponse
import com.eltanor.beastush.network.response.CommentResponse
import com.eltanor.beastush.network.response.PostDetailResponse
import com.eltanor.beastush.network.response.PostThumbupResponse
import com.eltanor.beastush.ui.comments.presenter.CommentRepository
import com.eltanor.beastush.ui.post_detail.presenter.PostDetailRepository
import com.eltanor.beastush.ui.post_detail_multi.contract.PostDetailPresenter
import com.eltanor.beastush.ui.post_detail_multi.contract.PostDetailView
import com.eltanor.beastush.ui.posts.presenter.PostsRepository
import com.eltanor.mvp.base.BasePresenter

class PostDetailPresenterImpl(view: PostDetailView) : BasePresenter<PostDetailView>(view),
    PostDetailPresenter {

    override fun postComment(postId: String, comment: String) {
        request<CommentResponse> {
            execute { CommentRepository.postComment(postId, comment) }
            success { res ->
                res?.let { view?.appendComment(it) }
            }
            message { msg ->
                msg?.let { view?.showCommentMessage(it) }
            }
            error { err ->
                err?.let { view?.showCommentError(it.toString()) }
            }
        }
    }

    override fun loadDetail(postId: String) {
        request<PostDetailResponse> {
            execute { PostDetailRepository.getPostDetail(postId) }
            success { res ->
                res?.let { view?.showPostDetail(it) }
            }
            message { msg ->
                msg?.let { view?.showDetailMessage(it) }
            }
            error { err ->
                err?.let { view?.showDetailError(it.toString()) }
            }
        }
    }

    /**
     * Sends the like to the repository; on a non-null response only the position is passed on, so
     * the response body itself is never shown.
     */
    override fun likePost(postId: String, position: Int) {
        request<ActionResponse> {
            execute { PostsRepository.likePost(postId) }
            success { res ->
                res?.let { view?.onLikeAdded(position) }
            }
            message { msg ->
                msg?.let { view?.showLikeMessage(it) }
            }
            error { err ->
                err?.let { view?.showLikeError(it.toString()) }
            }
        }
    }

    /**
     * Despite the name, this only reads the like state through getLikePostState; the result goes
     * to the view with the post id and position so it can set that item's thumbs-up state.
     */
    override fun thumbUp(postId: String, position: Int) {
        request<PostThumbupResponse> {
            execute { PostsRepository.getLikePostState(postId) }
            success { res ->
                res?.let { view?.updateThumbupState(it, postId, position) }
            }
            message { msg ->
                msg?.let { view?.showThumbupMessage(it) }
            }
            error { err ->
                err?.let { view?.showThumbupError(it.toString()) }
            }
        }
    }

    /**
     * Mirror of likePost: a non-null response tells the view to cancel the like at position.
     */
    override fun unlikePost(postId: String, position: Int) {
        request<ActionResponse> {
            execute { PostsRepository.unlikePost(postId) }
            success { res ->
                res?.let { view?.onLikeCancelled(position) }
            }
            message { msg ->
                msg?.let { view?.showUnlikeMessage(it) }
            }
            error { err ->
                err?.let { view?.showUnlikeError(it.toString()) }
            }
        }
    }


}
