/*
 * Asks the repository for posts recommended for a given post and routes the outcome to the
 * attached view. Data goes to showRecommendPosts, a message to showMessage, and an exception's
 * text to showToast. The request helper from BasePresenter runs the call, and null results are
 * dropped.
 */
package com.eltanor.beastush.ui.post_detail.presenter

import com.eltanor.beastush.network.response.PostsResponse
import com.eltanor.beastush.ui.post_detail.PostRecommendPresenter
import com.eltanor.beastush.ui.post_detail.PostRecommendView
import com.eltanor.mvp.base.BasePresenter

/**
 * 帖子详情页面的Presenter
 */
class PostRecommendPresenterImpl(postRecommendView: PostRecommendView) :
    BasePresenter<PostRecommendView>(postRecommendView), PostRecommendPresenter {

    override fun getPostsOfRecommend(postId: String) {
        // The view is read only when a callback fires; if it is null by then, that result is
        // discarded.
        request<PostsResponse> {
            it.execute { PostDetailRepository.getRecommendPosts(postId) }
            it.setSuccessCallback { data ->
                data?.let {
                    view?.showRecommendPosts(data)
                }
            }
            it.setMessageCallback { message ->
                message?.let {
                    view?.showMessage(message)
                }
            }
            it.setExceptionCallback { throwable ->
                throwable?.let {
                    view?.showToast(it.toString())
                }
            }
        }
    }
}
