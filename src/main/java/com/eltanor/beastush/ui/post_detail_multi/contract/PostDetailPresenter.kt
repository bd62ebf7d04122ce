package com.eltanor.beastush.ui.post_detail_multi.contract

import com.eltanor.mvp.base.Presenter

interface PostDetailPresenter : Presenter {
    fun postComment(tweetId: String, content: String)
    /**
     * The position accompanies the comment id, as in updateThumbupState, so both stay paired.
     */
    fun thumbUpComment(commentId: String, position: Int)
    fun cancelThumbUpComment(commentId: String, position: Int)
    fun deleteComment(commentId: String, position: Int)
    fun deletePost(tweetId: String)
}
