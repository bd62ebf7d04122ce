/*
 * Carries a list of CommentData, held in post_comments, as a response payload.
 */
package com.eltanor.beastush.network.response

import com.eltanor.beastush.network.models.CommentData

data class CommentsResponse(
  var post_comments: List<CommentData>
)
