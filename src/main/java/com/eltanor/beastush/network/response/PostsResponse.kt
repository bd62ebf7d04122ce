/*
 * Carries a list of PostData, held in posts, as a response payload.
 */
package com.eltanor.beastush.network.response

import com.eltanor.beastush.network.models.PostData

data class PostsResponse(var posts: List<PostData>)
