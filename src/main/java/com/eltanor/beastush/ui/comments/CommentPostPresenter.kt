/*
 * Contract for a presenter that posts a comment's text to a post.
 */
package com.eltanor.beastush.ui.comments

import com.eltanor.mvp.base.Presenter

interface CommentPostPresenter : Presenter{
    fun postComment(postId: String, content: String)
}
