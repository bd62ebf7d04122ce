/*
 * Holds a tag for display, filled from a network TagData record or from just an id, title and
 * cover. Both filling constructors route the cover through parseCover, which turns a raw file name
 * into an attachment URL.
 */
package com.eltanor.beastush.network.models

import com.eltanor.beastush.util.AccountValidator

open class Tag {

    var tag_id = ""
    var tag_type = ""
    var name = ""
    var cover = ""
    var aboutme = ""
    var permalink = ""
    var members_num = 0  //成员数量
    var posts_num = 0    //帖子数量
    var active = false   //是否处于活跃状态
    var if_can_feed = false  //是否可以发送内容

    private fun parseCover(cover: String): String {
        var url: String = cover
        if (!AccountValidator.isEmpty(cover)) {
            // A cover of the literal string "false" means no cover and becomes empty. Any other
            // value, such as "a.png", becomes the attachments URL ending in "/1/a.png".
            url = if ("false" != cover)
                "https://api.example/v1/file/attachments/1/$cover"
            else
                ""
        }

        return url
    }

    constructor()

    constructor(data: TagData) {
        tag_id = data.tag_id
        tag_type = data.tag_type
        name = data.name
        cover = parseCover(data.cover)
        aboutme = data.aboutme
        permalink = data.permalink
        members_num = data.membersNum
        posts_num = data.postsNum
        active = data.active
        if_can_feed = data.tag_ifCanFeed
    }

    constructor(id: String, title: String, cover: String) {
        tag_id = id
        tag_type = ""
        name = title
        this.cover = parseCover(cover)
        aboutme = ""
        permalink = ""
        members_num = 0
        posts_num = 0
        active = false
        if_can_feed = false
    }

}
