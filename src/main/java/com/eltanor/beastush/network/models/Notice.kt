/*
 * Builds a notice for display in one of two ways. From NoticeData, it turns the cover name into a
 * URL and splits the gotoURI object into type and id strings. From just a title and content, it
 * fills the remaining fields with fixed defaults.
 */
package com.eltanor.beastush.network.models

open class Notice {

    var notice_id = ""
    var cover = ""
    var title = ""
    var content = ""
    var gotoType = ""
    var gotoId = ""
    var is_read = 0
    var is_deal = 0
    var is_delete = 0

    constructor() {}

    // Default avatar keys are kept as they are; any other name becomes a server file URL.
    private fun parseCover(avatar: String) : String {
        // An empty name gives an empty cover, not a URL.
        return if (avatar.isNotEmpty()) when (avatar) {
            "male_default_avatar" -> "male_default_avatar"
            "female_default_avatar" -> "female_default_avatar"
            else -> "https://app-server.example/v1/file/avatars/${avatar}"
        } else {
            ""
        }
    }

    constructor(data : NoticeData) {
        notice_id = data.notice_id
        cover = parseCover(data.cover)
        title = data.title
        content = data.content
        // The gotoURI object must hold "type" and "id" members whose values convert to strings.
        gotoType = data.gotoURI.get("type").asString
        gotoId = data.gotoURI.get("id").asString
        is_read = data.is_read
        is_deal = data.is_deal
        is_delete = data.is_delete
    }

    constructor(
        title: String,
        content: String
    ) {
        this.notice_id = ""
        // Notices built this way share one fixed cover image and have no id or goto target.
        this.cover = "https://img.zcool.cn/community/0171355b288100a8012034f7f5bb93.jpg@1280w_1l_2o_100sh.jpg"
        this.title = title
        this.content = content
        this.gotoType = ""
        this.gotoId = ""
        this.is_read = 0
        this.is_deal = 0
        this.is_delete = 0
    }
}
