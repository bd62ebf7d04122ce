/*
 * Carries the post_id string as a response payload.
 */
package com.eltanor.beastush.network.response

data class PostPublishResponse(var post_id: String)
