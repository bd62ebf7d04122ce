/*
 * Requests from the comments list: page a post's comments, or delete one.
 */
package com.eltanor.beastush.ui.comments

import com.eltanor.mvp.base.Presenter

interface CommentsPresenterContract : Presenter {
    fun deleteComment(postId: String, commentId: String, index: Int)
    fun loadComments(limit: Int, offset: Int, postId: String)
}
