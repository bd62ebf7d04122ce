package com.eltanor.beastush.ui.post_detail

import com.eltanor.mvp.base.Presenter

/**
 * Loads recommendations for one post.
 */
interface PostRecommendPresenter : Presenter {
    /**
     * Requests the posts recommended for the given post id.
     */
     fun getPostsOfRecommend(postId: String)
}
