/*
 * Turns network post data into one mutable model with fields ready for display. Each constructor
 * that takes data copies the shared counters and flags, builds the cover URL through parseCover
 * and wraps the user data in a User. It then fills title, subtitle and body text from the
 * post_extend JSON, according to post_extend_type. PostDetailData feeds the full-detail path,
 * where "ARTICLE", "RECIPE" and any other type each pick a parser; PostData reads only title and
 * subtitle.
 */
package com.eltanor.beastush.network.models

open class PostDetail {

    var post_id: String = ""

    var post_extend_type: String = "TWEET"

    /**
     * Kept only when the empty constructor is used; every data constructor replaces it with
     * parseCover's result, which may be an empty string.
     */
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

    var post_video: String = ""

    var content: String = ""

    var overview: String = ""

    var title: String = ""

    var subtitle: String = ""

    /**
     * Set only by the constructor that takes a css argument; the other paths leave it empty.
     */
    var css: String = ""

    constructor(){

    }

    constructor(data: PostDetailData){
        post_id = data.post_id

        post_extend_type = data.post_extend_type

        post_cover = parseCover(data.post_cover)

        post_user = User(data.post_user)

        post_date = data.post_date

        post_permalink = data.post_permalink

        is_system_post = data.is_system_post

        post_ifCanDelete = data.post_ifCanDelete

        post_isHot = data.post_isHot

        post_value = data.post_value

        post_likeNum = data.post_likeNum

        post_reportNum = data.post_reportNum

        post_commentNum = data.post_commentNum

        // Any other type, including an unknown one, goes through parseDefault, which clears title,
        // subtitle and video.
        when(data.post_extend_type){
            "ARTICLE" -> parseArticle(data)

            "RECIPE" -> parseRecipe(data)

            else -> parseDefault(data)
        }
    }

    constructor(data: PostDetailData, css: String): this() {
        this.css = css

        post_id = data.post_id

        post_extend_type = data.post_extend_type

        post_cover = parseCover(data.post_cover)

        post_user = User(data.post_user)

        post_date = data.post_date

        post_permalink = data.post_permalink

        is_system_post = data.is_system_post

        post_ifCanDelete = data.post_ifCanDelete

        post_isHot = data.post_isHot

        post_value = data.post_value

        post_likeNum = data.post_likeNum

        post_reportNum = data.post_reportNum

        post_commentNum = data.post_commentNum

        when(data.post_extend_type){
            "ARTICLE" -> parseArticle(data)

            "RECIPE" -> parseRecipe(data)

            else -> parseDefault(data)
        }
    }

    constructor(data: PostData): this() {
        post_id = data.post_id

        post_extend_type = data.post_extend_type

        post_cover = parseCover(data.post_cover)

        post_user = User(data.post_user)

        post_date = data.post_date

        post_permalink = data.post_permalink

        is_system_post = data.is_system_post

        post_ifCanDelete = data.post_ifCanDelete

        post_isHot = data.post_isHot

        post_value = data.post_value

        post_likeNum = data.post_likeNum

        post_reportNum = data.post_reportNum

        post_commentNum = data.post_commentNum

        // Only title and subtitle are read here, so content, overview and post_video keep their
        // defaults. A missing key makes the JsonObject lookup return null, and asString then
        // throws.
        when(data.post_extend_type){
            "ARTICLE" -> {
                title = data.post_extend["title"].asString
                subtitle = data.post_extend["subtitle"].asString
            }
            "RECIPE" -> {
                title = data.post_extend["title"].asString
                subtitle = data.post_extend["subtitle"].asString
            }
            else -> {
                title = ""
                subtitle = ""
            }
        }
    }

    /**
     * Each parser reads post_extend keys with asString, so every key it names must be present and
     * hold a primitive; only parseRecipe also needs "video".
     */
    private fun parseDefault(data: PostDetailData){
        content = data.post_extend["content"].asString

        overview = data.post_extend["overview"].asString

        post_video = ""

        title = ""
        subtitle = ""
    }

    private fun parseArticle(data: PostDetailData){
        content = data.post_extend["content"].asString

        overview = data.post_extend["overview"].asString

        post_video = ""

        title = data.post_extend["title"].asString

        subtitle = data.post_extend["subtitle"].asString

    }

    private fun parseRecipe(data: PostDetailData){
        content = data.post_extend["content"].asString

        overview = data.post_extend["overview"].asString

        post_video = data.post_extend["video"].asString

        title = data.post_extend["title"].asString

        subtitle = data.post_extend["subtitle"].asString

    }

    /**
     * Builds the cover URL from file_original unless the image counts as absent. A width of 640
     * with a height of 0 gives an empty string, and so does the listed file name at any size. A
     * 640 by 480 image with any other name gives the URL ending in that name.
     */
    private fun parseCover(imageInfo: ImageInfo): String{
        // The non-short-circuit or evaluates all three checks, and any one that is true marks the
        // cover absent.
        val notExist = ((imageInfo.size_original.height == 0)
                or (imageInfo.size_original.width == 0)
                or (
                        "nocover_thumb.png"
                                == imageInfo.file_original
                        ))

        return if (notExist){
            ""
        } else{
            "https://api.backend.example/v1/file/attachments/1/${imageInfo.file_original}"
        }
    }

}
