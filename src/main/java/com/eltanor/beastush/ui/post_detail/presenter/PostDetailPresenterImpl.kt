/*
 * Loads a single post's detail and changes its like state by handing each repository call to
 * BasePresenter's request builder, along with three callbacks. In each method the execute block
 * makes one repository call, and the success value, message string or exception each goes to a
 * different view method. Every callback skips null values and reaches the view through view?., so
 * nothing is shown when the view is absent. The presenter keeps no state of its own, and postId
 * and position travel only inside the closures.
 */
package com.eltanor.beastush.ui.post_detail.presenter

import com.google.gson.JsonObject
import com.eltanor.beastush.network.response.PostDetailResponse
import com.eltanor.beastush.network.response.PostThumbupResponse
import com.eltanor.beastush.ui.post_detail.PostDetailPresenter
import com.eltanor.beastush.ui.post_detail.PostDetailView
import com.eltanor.beastush.ui.posts.presenter.PostsRepository
import com.eltanor.mvp.base.BasePresenter

class PostDetailPresenterImpl(view: PostDetailView) : BasePresenter<PostDetailView>(view), PostDetailPresenter {
    override fun loadDetail(postId: String) {
        request<PostDetailResponse> {
            execute {
                // The detail comes from PostDetailRepository, while the three like-related methods
                // all call PostsRepository.
                PostDetailRepository.getPostDetail(postId)
            }
            successCallback {
                it?.let {
                    view?.showPostDetail(it)
                }
            }

            messageCallback {
                it?.let {
                    view?.showMessage(it)
                }
            }

            exceptionCallback {
                it?.let {
                    // Exceptions reach the view only as their toString() text, so the exception's
                    // type and stack trace are not passed on.
                    view?.showDetailError(it.toString())
                }
            }
        }
    }

    override fun thumbUp(postId: String, position: Int) {
        request<PostThumbupResponse> {
            execute {
                PostsRepository.getLikePostState(postId)
            }
            successCallback {
                it?.let {
                    // postId and position are handed back with the result so the view can match it
                    // to the item at that position.
                    view?.onThumbupResult(it, postId, position)
                }
            }

            messageCallback {
                it?.let {
                    view?.showToast(it)
                }
            }

            exceptionCallback {
                it?.let {
                    view?.showWarning(it.toString())
                }
            }
        }
    }

    /**
     * The like is removed through PostsRepository.unlikePost; on success only position is passed to the view.
     */
    override fun unlikePost(postId: String, position: Int) {
        request<JsonObject> {
            execute {
                PostsRepository.unlikePost(postId)
            }
            successCallback {
                it?.let {
                    view?.decreaseLikeCount(position)
                }
            }

            messageCallback {
                it?.let {
                    view?.showInfo(it)
                }
            }

            exceptionCallback {
                it?.let {
                    view?.showAlert(it.toString())
                }
            }
        }
    }

    override fun likePost(postId: String, position: Int) {
        request<JsonObject> {
            execute {
                PostsRepository.likePost(postId)
            }
            successCallback {
                it?.let {
                    // A successful response raises the count for position whatever its content,
                    // because the JsonObject body itself is never read.
                    view?.increaseLikeCount(position)
                }
            }

            messageCallback {
                it?.let {
                    view?.showNotice(it)
                }
            }

            exceptionCallback {
                it?.let {
                    view?.showLikeError(it.toString())
                }
            }
        }
    }

}
