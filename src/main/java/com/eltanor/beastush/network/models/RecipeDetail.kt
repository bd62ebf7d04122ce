/*
 * Holds one recipe post, either empty with default values or filled from a RecipeDetailData. The
 * secondary constructor first runs the empty constructor, then overwrites every property from the
 * data object. The user and extend fields are converted through the User and RecipeExtend
 * constructors, and the cover goes from an ImageInfo to an address string through parseCover.
 */
package com.eltanor.beastush.network.models

class RecipeDetail {
    var post_id: String = ""                                    // 推文ID
    var post_extend_type: String = "TWEET"                      // 推文扩展类型
    /**
     * Default cover, kept only when the empty constructor is used.
     */
    var post_cover: String = "https://img.zcool.cn/community/0171355b288100a8012034f7f5bb93.jpg@1280w_1l_2o_100sh.jpg" // 推文封面
    var post_user: User = User()                                      // 推文发布人信息
    var post_date: String = ""                                  // 推文发布时间
    var post_permalink: String = ""                             // 推文H5地址
    var is_system_post: Boolean = false                         // 是否是系统推文
    var post_ifCanDelete: Boolean = false                       // 推文是否可以删除
    var post_isHot: Boolean = false                             // 是否是热门推文
    var post_value: Double = 0.0                                // 值
    var post_likeNum: Int = 0                                   // 点赞数
    var post_reportNum: Int = 0                                 // 举报数
    var post_commentNum: Int = 0                                // 评论数
    var post_video: String = ""                                 // 视频地址
    var extend: RecipeExtend = RecipeExtend()                           // 配方扩展信息

    constructor()

    /**
     * Calling this() first runs the property initializers above, and all fifteen of them are then
     * reassigned here, so none keeps its default.
     */
    constructor(data: RecipeDetailData) : this() {
        this.post_id = data.post_id
        this.post_extend_type = data.post_extend_type
        // The source holds an ImageInfo rather than a string, so it must be turned into an address
        // before it is stored.
        this.post_cover = this.parseCover(data.post_cover)
        this.post_user = User(data.post_user)
        this.post_date = data.post_date
        this.post_permalink = data.post_permalink
        this.is_system_post = data.is_system_post
        this.post_ifCanDelete = data.post_ifCanDelete
        this.post_isHot = data.post_isHot
        this.post_value = data.post_value
        this.post_likeNum = data.post_likeNum
        this.post_reportNum = data.post_reportNum
        this.post_commentNum = data.post_commentNum
        this.post_video = data.post_video
        this.extend = RecipeExtend(data.post_extend)
    }

    /**
     * Concatenates file_original onto a fixed prefix without encoding or checking it, so the
     * result is only as valid as that value.
     */
    private fun parseCover(imageInfo: ImageInfo): String {
        return "https://files.example/v1/file/attachments/1/" + imageInfo.file_original
    }
}
