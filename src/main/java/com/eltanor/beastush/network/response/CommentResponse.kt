/*
 * Carries one CommentData, held in the comment property, as a response payload.
 */
package com.eltanor.beastush.network.response

import com.eltanor.beastush.network.models.CommentData

data class CommentResponse(
  var comment: CommentData
)
