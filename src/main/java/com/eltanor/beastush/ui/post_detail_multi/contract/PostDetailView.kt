package com.eltanor.beastush.ui.post_detail_multi.contract

import com.eltanor.beastush.network.response.CommentResponse
import com.eltanor.beastush.network.response.PostDetailResponse
import com.eltanor.beastush.network.response.PostThumbupResponse
import com.eltanor.mvp.base.BaseView

interface PostDetailView : BaseView {
    fun showCommentMessage(message: String)
    fun showCommentError(message: String)
    fun showDetailError(message: String)
    fun showDetailMessage(message: String)

    /**
     * The position is the post's row in the list that opened the screen, as in onLikeCancelled.
     */
    fun onLikeAdded(position: Int)
    fun showPostDetail(postData: PostDetailResponse)
    fun showThumbupError(errorMsg: String)
    /**
     * Separate callbacks per request let comment, detail, like, like-state and unlike messages and
     * failures be reported independently.
     */
    fun showLikeMessage(message: String)

    // 新增评论成功，追加数据
    fun appendComment(comment: CommentResponse)

    // 设置点赞数量
    fun onLikeCancelled(position: Int)

    // 点赞或取消点赞成功后的回调
    fun updateThumbupState(response: PostThumbupResponse, postId: String, position: Int)

    // Unlike request failed
    fun showUnlikeError(message: String)

    // Message from the like-state request
    fun showThumbupMessage(message: String)

    // Like request failed
    fun showLikeError(message: String)

    // Message from the unlike request
    fun showUnlikeMessage(message: String)
}
