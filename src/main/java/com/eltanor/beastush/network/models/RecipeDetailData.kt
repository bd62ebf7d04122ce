/*
 * Holds one recipe post with its flat post metadata plus a nested RecipeExtendData, whose recipe
 * content RecipeExtend can copy into mutable model objects; as a data class it compares and copies
 * by value.
 */
package com.eltanor.beastush.network.models

data class RecipeDetailData(
    val post_id: String,
    val post_extend_type: String,
    val post_cover: ImageInfo,
    val post_user: UserData,
    val post_date :String,
    val post_permalink: String,
    val is_system_post: Boolean,
    val post_ifCanDelete: Boolean,
    val post_isHot: Boolean,
    val post_value: Double,
    val post_likeNum: Int,
    val post_reportNum: Int,
    val post_commentNum: Int,
    val post_video: String,
    val post_extend: RecipeExtendData
)
