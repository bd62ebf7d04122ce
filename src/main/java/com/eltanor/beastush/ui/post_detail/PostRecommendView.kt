/*
 * Callbacks PostDetailFragment implements to receive recommended posts and short messages from its
 * presenter.
 */
package com.eltanor.beastush.ui.post_detail

import com.eltanor.beastush.network.response.PostsResponse
import com.eltanor.mvp.base.BaseView

interface PostRecommendView : BaseView {

    fun showToast(tip:String)
    fun showMessage(message:String)

    /**
     * Show recommended posts
     */
    fun showRecommendPosts(postsResponse: PostsResponse)
}
