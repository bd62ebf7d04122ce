/*
 * Immutable shape of a full post response: typed common fields plus post_extend, raw JSON that
 * PostDetail reads by key according to post_extend_type.
 */
package com.eltanor.beastush.network.models

import com.google.gson.JsonObject

data class PostDetailData(
        val post_id: String,
        val post_extend_type: String,
        val post_cover: ImageInfo,
        val post_user: UserData,
        val post_date: String,
        val post_permalink: String,
        val is_system_post: Boolean,
        val post_ifCanDelete: Boolean,
        val post_isHot: Boolean,
        val post_value: Double,
        val post_likeNum: Int,
        val post_reportNum: Int,
        val post_commentNum: Int,
        val post_extend: JsonObject
)
