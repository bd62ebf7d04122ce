package com.eltanor.beastush.ui.post_detail_multi.contract

import com.eltanor.mvp.base.Presenter

interface PostDetailPresenter : Presenter {
    fun postComment(postId: String, content: String)
    /**
     * The position accompanies the post id, as in updateThumbupState, so both stay paired.
     */
    fun unlikePost(postId: String, position: Int)
    fun thumbUp(postId: String, position: Int)
    fun likePost(postId: String, position: Int)
    fun loadDetail(postId: String)
}
