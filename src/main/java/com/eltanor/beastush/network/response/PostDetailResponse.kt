/*
 * Pairs a PostDetailData with a post_css string in one response payload.
 */
package com.eltanor.beastush.network.response

import com.eltanor.beastush.network.models.PostDetailData

data class PostDetailResponse(var post_detail: PostDetailData, var post_css: String)
