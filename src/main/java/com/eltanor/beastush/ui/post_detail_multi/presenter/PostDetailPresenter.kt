package com.eltanor.beastush.ui.post_detail_multi.presenter

import app.common.model.ActionResponse
import com.eltanor.beastush.network.response.CommentResponse
import com.eltanor.beastush.network.response.PostDetailResponse
import com.eltanor.beastush.network.response.PostThumbupResponse
import com.eltanor.beastush.ui.comments.presenter.CommentRepository
import com.eltanor.beastush.ui.notices.presenter.PostDetailRepository
import com.eltanor.beastush.ui.post_detail_multi.contract.PostDetailPresenterContract
import com.eltanor.beastush.ui.post_detail_multi.contract.PostDetailView
import com.eltanor.beastush.ui.posts.presenter.PostsRepository
import com.eltanor.mvp.base.BasePresenter

/**
 * Presenter for the post detail screen. Each method runs one repository call through request and
 * sends its success, message or exception outcome to the view.
 */
class PostDetailPresenter(view: PostDetailView) : BasePresenter<PostDetailView>(view),
    PostDetailPresenterContract {

    override fun postComment(postId: String, comment: String) {
        request<CommentResponse> {
            execute { CommentRepository.postComment(postId, comment) }
            // Every callback ignores a null value, and view is read with ?., so a result that
            // arrives while view is null is dropped without error.
            onSuccess { res ->
                res?.let { view?.appendComment(it) }
            }
            onMessage { msg ->
                msg?.let { view?.showEmptyState(it) }
            }
            // Only the exception's toString() text reaches the view, not the throwable itself.
            onException { err ->
                err?.let { view?.showErrorMessage(it.toString()) }
            }
        }
    }

    override fun deletePost(postId: String) {
        request<PostDetailResponse> {
            execute { PostDetailRepository.fetchPostDetail(postId) }
            onSuccess { res ->
                res?.let { view?.showPostDetail(it) }
            }
            onMessage { msg ->
                msg?.let { view?.showSuccessMessage(it) }
            }
            onException { err ->
                err?.let { view?.showWarningMessage(it.toString()) }
            }
        }
    }

    /**
     * position is never sent to the repository; it is only passed back to the view's success
     * callback.
     */
    override fun deleteComment(postId: String, position: Int) {
        request<ActionResponse> {
            execute { PostsRepository.likePost(postId) }
            onSuccess { res ->
                res?.let { view?.setCommentCount(position) }
            }
            onMessage { msg ->
                msg?.let { view?.showCommentStatus(it) }
            }
            onException { err ->
                err?.let { view?.showDeleteSuccess(it.toString()) }
            }
        }
    }

    /**
     * postId and position are passed through unchanged to updateThumbupState along with the
     * response.
     */
    override fun cancelThumbUpComment(postId: String, position: Int) {
        request<PostThumbupResponse> {
            execute { PostsRepository.getLikePostState(postId) }
            onSuccess { res ->
                res?.let { view?.updateThumbupState(it, postId, position) }
            }
            onMessage { msg ->
                msg?.let { view?.showThumbupError(it) }
            }
            onException { err ->
                err?.let { view?.showLoadError(it.toString()) }
            }
        }
    }

    override fun thumbUpComment(postId: String, position: Int) {
        request<ActionResponse> {
            execute { PostsRepository.unlikePost(postId) }
            onSuccess { res ->
                res?.let { view?.setThumbupCount(position) }
            }
            onMessage { msg ->
                msg?.let { view?.showDeleteError(it) }
            }
            onException { err ->
                err?.let { view?.showCommentError(it.toString()) }
            }
        }
    }


}
