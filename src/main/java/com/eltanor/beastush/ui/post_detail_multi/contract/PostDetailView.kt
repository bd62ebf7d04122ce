package com.eltanor.beastush.ui.post_detail_multi.contract

import com.eltanor.beastush.network.response.CommentResponse
import com.eltanor.beastush.network.response.PostDetailResponse
import com.eltanor.beastush.network.response.PostThumbupResponse
import com.eltanor.mvp.base.BaseView

interface PostDetailView : BaseView {
    fun showDeleteMessage(message: String)
    fun showErrorMessage(message: String)
    fun showWarningMessage(message: String)
    fun showSuccessMessage(message: String)

    /**
     * The position arrives in a parameter named level, as in onLikeCancelled.
     */
    fun onLikeAdded(level: Int)
    fun showPostDetail(postData: PostDetailResponse)
    fun showLoadError(errorMsg: String)
    /**
     * Separate error callbacks per action let comment, thumb-up, delete and load failures be
     * reported independently.
     */
    fun showCommentStatus(commentId: String)

    // 新增评论成功，追加数据
    fun appendComment(comment: CommentResponse)

    // 设置点赞数量
    fun onLikeCancelled(level: Int)

    // 点赞或取消点赞成功后的回调
    fun updateThumbupState(response: PostThumbupResponse, commentId: String, position: Int)

    // 评论提交错误
    fun showCommentError(message: String)

    // 点赞错误
    fun showThumbupError(message: String)

    // 删除评论成功
    fun showDeleteSuccess(message: String)

    // 删除评论错误
    fun showDeleteError(message: String)
}
