package com.eltanor.beastush.ui.posts.presenter

import b.b.a.m
import com.eltanor.beastush.network.models.Post
import com.eltanor.beastush.network.response.PostReportResponse
import com.eltanor.beastush.network.response.PostThumbupResponse
import com.eltanor.beastush.network.response.PostsResponse
import com.eltanor.beastush.ui.posts.PostsPresenterContract
import com.eltanor.beastush.ui.posts.PostsView
import com.eltanor.mvp.base.BasePresenter

/**
 * Every view call goes through view?, so nothing is shown while view is null. Each callback also
 * ignores a null argument, and exceptions reach the view only as toString() text.
 */
class PostsPresenter(
        view: PostsView) : BasePresenter<PostsView>(view), PostsPresenterContract {

    /**
     * loadOwnRecipes, loadFavorites and loadUserPosts all report to showPosts, showFetchMessage
     * and showFetchError. The view cannot tell these sources apart from the callback alone.
     */
    override fun loadOwnRecipes(limit: Int, offset: Int) {
        request {
            execute { PostsRepository.instance.fetchOwnRecipePosts(limit, offset) }

            successCallback = { response: PostsResponse? ->
                response?.let {
                    view?.showPosts(it)
                }
            }
            messageCallback = { error ->
                error?.let {
                    view?.showFetchMessage(it)
                }
            }
            exceptionCallback = { e ->
                e?.let {
                    view?.showFetchError(it.toString())
                }
            }
        }
    }

    override fun loadFavorites(limit: Int, offset: Int) {
        request {
            execute { PostsRepository.instance.fetchFavePosts(limit, offset) }

            successCallback = { response: PostsResponse? ->
                response?.let {
                    view?.showPosts(it)
                }
            }
            messageCallback = { error ->
                error?.let {
                    view?.showFetchMessage(it)
                }
            }
            exceptionCallback = { e ->
                e?.let {
                    view?.showFetchError(it.toString())
                }
            }
        }
    }

    /**
     * position is never sent to the repository. It is only returned through onThumbupSuccess to
     * identify the row.
     */
    override fun thumbupPost(postId: String, position: Int) {
        request {
            execute { PostsRepository.instance.likePost(postId) }

            // The response is only checked for null; its content is never read.
            successCallback = { response: m? ->
                response?.let {
                    view?.onThumbupSuccess(position)
                }
            }
            messageCallback = { error ->
                error?.let {
                    view?.onThumbupMessage(it)
                }
            }
            exceptionCallback = { e ->
                e?.let {
                    view?.onThumbupError(it.toString())
                }
            }
        }
    }

    /**
     * onPostDeleted receives no id, so the view must keep track of which post was removed.
     */
    override fun deletePost(postId: String) {
        request {
            execute { PostsRepository.instance.deletePost(postId) }

            successCallback = { response: m? ->
                response?.let {
                    view?.onPostDeleted()
                }
            }
            messageCallback = { error ->
                error?.let {
                    view?.showDeleteMessage(it)
                }
            }
            exceptionCallback = { e ->
                e?.let {
                    view?.showDeleteError(it.toString())
                }
            }
        }
    }

    /**
     * hideLoading runs before the request. Each callback calls showLoading only inside its null
     * check, so a null response, message or exception leaves the view as hideLoading set it.
     */
    override fun loadTagPosts(limit: Int, offset: Int, tagId: String) {
        view?.hideLoading()
        request {
            execute { PostsRepository.instance.fetchPostsByTag(limit, offset, tagId) }

            successCallback = { response: PostsResponse? ->
                response?.let {
                    // showLoading comes before showPosts, so the view changes its loading state
                    // before it receives the posts.
                    view?.showLoading()
                    view?.showPosts(it)
                }
            }
            messageCallback = { error ->
                error?.let {
                    view?.showLoading()
                    view?.showFetchMessage(it)
                }
            }
            exceptionCallback = { e ->
                e?.let {
                    view?.showLoading()
                    view?.showFetchError(it.toString())
                }
            }
        }
    }

    override fun loadUserPosts(limit: Int, offset: Int, userId: String) {
        request {
            execute { PostsRepository.instance.fetchUserPosts(limit, offset, userId) }

            successCallback = { response: PostsResponse? ->
                response?.let {
                    view?.showPosts(it)
                }
            }
            messageCallback = { error ->
                error?.let {
                    view?.showFetchMessage(it)
                }
            }
            exceptionCallback = { e ->
                e?.let {
                    view?.showFetchError(it.toString())
                }
            }
        }
    }

    /**
     * hideLoading runs before the request, and showLoading runs in all three callbacks. Unlike
     * loadTagPosts, showLoading here sits outside the null checks, so it runs even when the
     * callback's argument is null.
     */
    override fun getPosts(limit: Int, offset: Int) {
        view?.hideLoading()
        request {
            execute { PostsRepository.instance.fetchPosts(limit, offset) }

            successCallback = { response: PostsResponse? ->
                view?.showLoading()
                response?.let {
                    view?.showPosts(it)
                }
            }
            messageCallback = { error ->
                view?.showLoading()
                error?.let {
                    view?.showFetchMessage(it)
                }
            }
            exceptionCallback = { e ->
                view?.showLoading()
                e?.let {
                    view?.showFetchError(it.toString())
                }
            }
        }
    }

    override fun reportPost(postId: String) {
        request {
            execute { PostsRepository.instance.reportPost(postId) }

            successCallback = { response: m? ->
                response?.let {
                    view?.onReportSuccess()
                }
            }
            messageCallback = { error ->
                error?.let {
                    view?.onReportMessage(it)
                }
            }
            exceptionCallback = { e ->
                e?.let {
                    view?.onReportError(it.toString())
                }
            }
        }
    }

    override fun unReportPost(postId: String) {
        request {
            execute { PostsRepository.instance.unreportPost(postId) }

            successCallback = { response: m? ->
                response?.let {
                    view?.onUnreportSuccess()
                }
            }
            messageCallback = { error ->
                error?.let {
                    view?.onUnreportMessage(it)
                }
            }
            exceptionCallback = { e ->
                e?.let {
                    view?.onUnreportError(it.toString())
                }
            }
        }
    }

    /**
     * As in thumbupPost, position is used only to tell onCancelThumbupSuccess which row changed.
     */
    override fun cancelThumbup(postId: String, position: Int) {
        request {
            execute { PostsRepository.instance.unlikePost(postId) }

            successCallback = { response: m? ->
                response?.let {
                    view?.onCancelThumbupSuccess(position)
                }
            }
            messageCallback = { error ->
                error?.let {
                    view?.onCancelThumbupMessage(it)
                }
            }
            exceptionCallback = { e ->
                e?.let {
                    view?.onCancelThumbupError(it.toString())
                }
            }
        }
    }

    /**
     * postId and position are handed back with the status so the view knows which post and row the
     * answer belongs to.
     */
    override fun getLikeStatus(postId: String, position: Int) {
        request {
            execute { PostsRepository.instance.getLikePostState(postId) }

            successCallback = { response: PostThumbupResponse? ->
                response?.let {
                    view?.onLikeStatusSuccess(it, postId, position)
                }
            }
            messageCallback = { error ->
                error?.let {
                    view?.onLikeStatusMessage(it)
                }
            }
            exceptionCallback = { e ->
                e?.let {
                    view?.onLikeStatusError(it.toString())
                }
            }
        }
    }

    /**
     * This does not call likePost or unlikePost. It fetches the report state of post.post_id and
     * passes that response, together with the whole post, to onReportStateSuccess.
     */
    override fun toggleThumbup(post: Post) {
        request {
            execute { PostsRepository.instance.getReportPostState(post.post_id) }

            successCallback = { response: PostReportResponse? ->
                response?.let {
                    view?.onReportStateSuccess(response, post)
                }
            }
            // Errors go to onReportMessage and onReportError, the same handlers reportPost uses,
            // so the view cannot tell which request failed.
            messageCallback = { error ->
                error?.let {
                    view?.onReportMessage(it)
                }
            }
            exceptionCallback = { e ->
                e?.let {
                    view?.onReportError(it.toString())
                }
            }
        }
    }
}
