package com.eltanor.beastush.ui.posts.presenter

import com.google.gson.JsonObject
import com.eltanor.beastush.network.models.Post
import com.eltanor.beastush.network.response.PostReportResponse
import com.eltanor.beastush.network.response.PostThumbupResponse
import com.eltanor.beastush.network.response.PostsResponse
import com.eltanor.beastush.ui.posts.PostsPresenter
import com.eltanor.beastush.ui.posts.PostsView
import com.eltanor.mvp.base.BasePresenter

/**
 * Every view call goes through view?, so nothing is shown while view is null. Each callback also
 * ignores a null argument, and exceptions reach the view only as toString() text.
 */
class PostsPresenterImpl(
        view: PostsView) : BasePresenter<PostsView>(view), PostsPresenter {

    /**
     * loadOwnRecipes, loadFavorites and loadUserPosts all report to onPostsLoaded, showLoadMoreError
     * and showLoadMoreFailure. The view cannot tell these sources apart from the callback alone.
     */
    override fun loadOwnRecipes(limit: Int, offset: Int) {
        request<PostsResponse> {
            execute { PostsRepository.fetchOwnRecipePosts(limit, offset) }

            successCallback = { response: PostsResponse? ->
                response?.let {
                    view?.onPostsLoaded(it)
                }
            }
            messageCallback = { error ->
                error?.let {
                    view?.showLoadMoreError(it)
                }
            }
            exceptionCallback = { e ->
                e?.let {
                    view?.showLoadMoreFailure(it.toString())
                }
            }
        }
    }

    override fun loadFavorites(limit: Int, offset: Int) {
        request<PostsResponse> {
            execute { PostsRepository.fetchFavePosts(limit, offset) }

            successCallback = { response: PostsResponse? ->
                response?.let {
                    view?.onPostsLoaded(it)
                }
            }
            messageCallback = { error ->
                error?.let {
                    view?.showLoadMoreError(it)
                }
            }
            exceptionCallback = { e ->
                e?.let {
                    view?.showLoadMoreFailure(it.toString())
                }
            }
        }
    }

    /**
     * position is never sent to the repository. It is only returned through onLikeAdded to
     * identify the row.
     */
    override fun thumbupPost(postId: String, position: Int) {
        request<JsonObject> {
            execute { PostsRepository.likePost(postId) }

            // The response is only checked for null; its content is never read.
            successCallback = { response: JsonObject? ->
                response?.let {
                    view?.onLikeAdded(position)
                }
            }
            messageCallback = { error ->
                error?.let {
                    view?.showTip(it)
                }
            }
            exceptionCallback = { e ->
                e?.let {
                    view?.showErrorToast(it.toString())
                }
            }
        }
    }

    /**
     * showDeleteSuccess receives no id, so the view must keep track of which post was removed.
     */
    override fun deletePost(postId: String) {
        request<JsonObject> {
            execute { PostsRepository.deletePost(postId) }

            successCallback = { response: JsonObject? ->
                response?.let {
                    view?.showDeleteSuccess()
                }
            }
            messageCallback = { error ->
                error?.let {
                    view?.showNotice(it)
                }
            }
            exceptionCallback = { e ->
                e?.let {
                    view?.showFailure(it.toString())
                }
            }
        }
    }

    /**
     * showLoading runs before the request. Each callback calls hideLoading only inside its null
     * check, so a null response, message or exception leaves the view as showLoading set it.
     */
    override fun loadTagPosts(limit: Int, offset: Int, tagId: String) {
        view?.showLoading()
        request<PostsResponse> {
            execute { PostsRepository.fetchPostsByTag(limit, offset, tagId) }

            successCallback = { response: PostsResponse? ->
                response?.let {
                    // hideLoading comes before onPostsLoaded, so the view changes its loading state
                    // before it receives the posts.
                    view?.hideLoading()
                    view?.onPostsLoaded(it)
                }
            }
            messageCallback = { error ->
                error?.let {
                    view?.hideLoading()
                    view?.showLoadMoreError(it)
                }
            }
            exceptionCallback = { e ->
                e?.let {
                    view?.hideLoading()
                    view?.showLoadMoreFailure(it.toString())
                }
            }
        }
    }

    override fun loadUserPosts(limit: Int, offset: Int, userId: String) {
        request<PostsResponse> {
            execute { PostsRepository.fetchUserPosts(limit, offset, userId) }

            successCallback = { response: PostsResponse? ->
                response?.let {
                    view?.onPostsLoaded(it)
                }
            }
            messageCallback = { error ->
                error?.let {
                    view?.showLoadMoreError(it)
                }
            }
            exceptionCallback = { e ->
                e?.let {
                    view?.showLoadMoreFailure(it.toString())
                }
            }
        }
    }

    /**
     * showLoading runs before the request, and hideLoading runs in all three callbacks. Unlike
     * loadTagPosts, hideLoading here sits outside the null checks, so it runs even when the
     * callback's argument is null.
     */
    override fun getPosts(limit: Int, offset: Int) {
        view?.showLoading()
        request<PostsResponse> {
            execute { PostsRepository.fetchPosts(limit, offset) }

            successCallback = { response: PostsResponse? ->
                view?.hideLoading()
                response?.let {
                    view?.onPostsLoaded(it)
                }
            }
            messageCallback = { error ->
                view?.hideLoading()
                error?.let {
                    view?.showLoadMoreError(it)
                }
            }
            exceptionCallback = { e ->
                view?.hideLoading()
                e?.let {
                    view?.showLoadMoreFailure(it.toString())
                }
            }
        }
    }

    override fun reportPost(postId: String) {
        request<JsonObject> {
            execute { PostsRepository.reportPost(postId) }

            successCallback = { response: JsonObject? ->
                response?.let {
                    view?.showReportSuccess()
                }
            }
            messageCallback = { error ->
                error?.let {
                    view?.showInfoMessage(it)
                }
            }
            exceptionCallback = { e ->
                e?.let {
                    view?.showErrorMessage(it.toString())
                }
            }
        }
    }

    override fun unReportPost(postId: String) {
        request<JsonObject> {
            execute { PostsRepository.unreportPost(postId) }

            successCallback = { response: JsonObject? ->
                response?.let {
                    view?.showReportCancelled()
                }
            }
            messageCallback = { error ->
                error?.let {
                    view?.showHint(it)
                }
            }
            exceptionCallback = { e ->
                e?.let {
                    view?.showWarningToast(it.toString())
                }
            }
        }
    }

    /**
     * As in thumbupPost, position is used only to tell onLikeCancelled which row changed.
     */
    override fun cancelThumbup(postId: String, position: Int) {
        request<JsonObject> {
            execute { PostsRepository.unlikePost(postId) }

            successCallback = { response: JsonObject? ->
                response?.let {
                    view?.onLikeCancelled(position)
                }
            }
            messageCallback = { error ->
                error?.let {
                    view?.showInfoToast(it)
                }
            }
            exceptionCallback = { e ->
                e?.let {
                    view?.showAlert(it.toString())
                }
            }
        }
    }

    /**
     * postId and position are handed back with the status so the view knows which post and row the
     * answer belongs to.
     */
    override fun getLikeStatus(postId: String, position: Int) {
        request<PostThumbupResponse> {
            execute { PostsRepository.getLikePostState(postId) }

            successCallback = { response: PostThumbupResponse? ->
                response?.let {
                    view?.onThumbupResult(it, postId, position)
                }
            }
            messageCallback = { error ->
                error?.let {
                    view?.showLikeStatusError(it)
                }
            }
            exceptionCallback = { e ->
                e?.let {
                    view?.showMessage(it.toString())
                }
            }
        }
    }

    /**
     * This does not call likePost or unlikePost. It fetches the report state of post.post_id and
     * passes that response, together with the whole post, to onReportResult.
     */
    override fun getReportStatus(post: Post) {
        request<PostReportResponse> {
            execute { PostsRepository.getReportPostState(post.post_id) }

            successCallback = { response: PostReportResponse? ->
                response?.let {
                    view?.onReportResult(response, post)
                }
            }
            // Errors go to showInfoMessage and showErrorMessage, the same handlers reportPost uses,
            // so the view cannot tell which request failed.
            messageCallback = { error ->
                error?.let {
                    view?.showInfoMessage(it)
                }
            }
            exceptionCallback = { e ->
                e?.let {
                    view?.showErrorMessage(it.toString())
                }
            }
        }
    }
}
