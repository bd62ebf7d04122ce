package com.eltanor.beastush.network.models

import com.google.gson.JsonObject

/**
 * post_extend keys depend on post_extend_type: ARTICLE needs title, author and subtitle; RECIPE
 * needs title, subtitle, introduce and video; other types need content. All must be strings.
 */
data class PostData(
        /**
         * 基础字段
         * */
        // 唯一id
        val post_id: String,
        // 扩展类型
        val post_extend_type: String ,// "TWEET":开心时刻, "ARTICLE":开心专栏, 'RECIPE':开心食谱
        // 帖子封面
        val post_cover: ImageInfo,
        // 发佈用户
        val post_user: UserData,
        // 发佈时间
        val post_date: String,
        // 帖子链接
        val post_permalink: String,
        val is_system_post: Boolean,
        // 是否可以删除
        val post_ifCanDelete: Boolean,
        // 是否热门
        val post_isHot: Boolean,
        val post_value: Double,
        // 帖子点赞数
        val post_likeNum: Int,
        // 帖子举报数
        val post_reportNum: Int,
        // 帖子评论数
        val post_commentNum: Int,

        /**
         * 扩展字段
         * */
        //开心时刻/专栏/食谱/话题
        val post_extend: JsonObject
)
