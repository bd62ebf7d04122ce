package com.eltanor.beastush.ui.post_detail.presenter

import b.b.a.m
import com.eltanor.beastush.network.response.PostDetailResponse
import com.eltanor.beastush.network.response.PostThumbupResponse
import com.eltanor.beastush.ui.post_detail.PostDetailPresenter
import com.eltanor.beastush.ui.post_detail.PostDetailView
import com.eltanor.beastush.ui.posts.presenter.PostsRepository
import com.eltanor.mvp.base.BasePresenter

/**
 * Presenter for one post's detail and its like actions. Every call goes through request, and each
 * callback reads view with ?. so a result that arrives after the view is gone is dropped.
 */
class PostDetailPresenter2(view: PostDetailView) : BasePresenter<PostDetailView>(view), PostDetailPresenter {
    override fun loadDetail(postId: String) {
        request<PostDetailResponse> {
            execute {
                PostDetailRepository.getPostDetail(postId)
            }
            successCallback {
                // A null payload is ignored without telling the view; every callback below does
                // the same.
                it?.let {
                    view?.showDetail(it)
                }
            }

            messageCallback {
                it?.let {
                    view?.showDetailMessage(it)
                }
            }

            exceptionCallback {
                it?.let {
                    // toString() gives the exception's class name plus its message, not just the
                    // message.
                    view?.showDetailError(it.toString())
                }
            }
        }
    }

    /**
     * position never reaches the repository; it is handed back to the view so it can match the
     * result to its row.
     */
    override fun thumbUp(postId: String, position: Int) {
        request<PostThumbupResponse> {
            execute {
                PostsRepository.instance.getLikePostState(postId)
            }
            successCallback {
                it?.let {
                    view?.showThumbupSuccess(it, postId, position)
                }
            }

            messageCallback {
                it?.let {
                    view?.showThumbupMessage(it)
                }
            }

            exceptionCallback {
                it?.let {
                    view?.showThumbupError(it.toString())
                }
            }
        }
    }

    /**
     * Deletion goes through unlikePost for postId; on success only position is passed to the view.
     */
    override fun deleteItem(postId: String, position: Int) {
        request<m> {
            execute {
                PostsRepository.instance.unlikePost(postId)
            }
            successCallback {
                it?.let {
                    view?.onDeleteSuccess(position)
                }
            }

            messageCallback {
                it?.let {
                    view?.showDeleteMessage(it)
                }
            }

            exceptionCallback {
                it?.let {
                    view?.showDeleteError(it.toString())
                }
            }
        }
    }

    override fun favoriteItem(postId: String, position: Int) {
        request<m> {
            execute {
                PostsRepository.instance.likePost(postId)
            }
            successCallback {
                it?.let {
                    view?.onFavoriteSuccess(position)
                }
            }

            messageCallback {
                it?.let {
                    view?.showFavoriteMessage(it)
                }
            }

            exceptionCallback {
                it?.let {
                    view?.showFavoriteError(it.toString())
                }
            }
        }
    }

}
