/*
 * Builds a display-ready post from the raw PostData received over the network. The secondary
 * constructor copies the base fields, turns the cover ImageInfo into a URL string and wraps the
 * user data in a User. It then fills title, subtitle, overview and post_video from the post_extend
 * JSON, chosen by post_extend_type. The no-argument constructor leaves every field at its default.
 */
package com.eltanor.beastush.network.models

class Post() {
    /**
     * 基础字段
     * */
    var post_id: String = ""
    var post_extend_type: String = "TWEET"// "TWEET":开心时刻, "ARTICLE":开心专栏, 'RECIPE':开心食谱
    var post_cover: String = "https://img.zcool.cn/community/0171355b288100a8012034f7f5bb93.jpg@1280w_1l_2o_100sh.jpg"
    var post_user: User = User()
    var post_date: String = ""
    var post_permalink: String = ""
    var is_system_post: Boolean = false
    var post_ifCanDelete: Boolean = false
    var post_isHot: Boolean = false
    var post_value: Double = 0.0
    var post_likeNum: Int = 0
    var post_reportNum: Int = 0
    var post_commentNum: Int = 0

    /**
     * 扩展字段
     * */
    // 标题
    var title: String = "标题"
    // 副标题
    var subtitle: String = "副标题"
    // 简介or内容
    var overview: String = "内容简介"
    // 视频
    var post_video: String = ""

    // 逐一解析
    private fun parseCover(coverImageInfo: ImageInfo): String {
        // Returns an empty string when either original dimension is zero or the file is
        // nocover_thumb.png. Otherwise it appends the file name to the attachments base path.
        val coverUrl =
                if (coverImageInfo.size_original.height == 0 || coverImageInfo.size_original.width == 0) "" else if ("nocover_thumb.png" == coverImageInfo.file_original) "" else "https://files.example/v1/file/attachments/1/" + coverImageInfo.file_original
        return coverUrl
    }
    private fun parseDefault(data: PostData) {
        // Covers every type other than ARTICLE and RECIPE, including TWEET. The !! throws if the
        // content key is missing.
        title = data.post_extend.get("content")!!.asString
        subtitle = ""
        overview = ""
        post_video = ""
    }
    private fun parseArticle(data: PostData) {
        title = data.post_extend.get("title")!!.asString
        // The article's author is shown as subtitle, and its subtitle moves to overview.
        subtitle = data.post_extend.get("author")!!.asString
        overview = data.post_extend.get("subtitle")!!.asString
        post_video = ""
    }
    private fun parseRecipe(data: PostData) {
        title = data.post_extend.get("title")!!.asString
        subtitle = data.post_extend.get("subtitle")!!.asString
        overview = data.post_extend.get("introduce")!!.asString
        // Only recipes set a video; the other parsers reset it to empty.
        post_video = data.post_extend.get("video")!!.asString
    }
    constructor(data: PostData) : this() {
        this.post_id = data.post_id
        this.post_extend_type = data.post_extend_type
        this.post_cover = parseCover(data.post_cover)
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

        // The match is case-sensitive, so "article" falls through to parseDefault.
        when(data.post_extend_type) {
            "ARTICLE" -> parseArticle(data)
            "RECIPE" -> parseRecipe(data)
            else -> parseDefault(data)
        }

    }


}
