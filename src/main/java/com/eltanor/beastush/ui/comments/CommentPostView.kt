/*
 * Callbacks a comment-posting screen receives: a notice, the server's posted comment, or a failure
 * message.
 */
package com.eltanor.beastush.ui.comments

import com.eltanor.beastush.network.response.CommentResponse
import com.eltanor.mvp.base.BaseView

interface CommentPostView : BaseView{
    fun showPostMessage(message: String)
    fun onCommentPosted(response: CommentResponse)
    fun showPostFailure(message: String)
}
