/*
 * Holds a user profile for display, built either from a network UserData record or as placeholder
 * data. The record constructor renames about_me, turns the numeric active flag into a boolean and
 * expands the avatar file name into a full URL. The two-argument constructor fills in fixed
 * placeholder text and a fixed avatar, so screens can render without a server record.
 */
package com.eltanor.beastush.network.models

open class User {

    var id: String = ""
    var username: String = ""
    var fullname: String = ""
    var email: String = ""
    var mobile: String = ""
    var birthdate: String = ""
    var gender: String = ""
    var aboutme: String = ""
    var motion: String = ""
    var location: String = ""
    var avatar: String = ""
    var active: Boolean = false
    var is_followed: Boolean = false

    var user_posts_num: Int = 0
    var user_followers_num: Int = 0
    var user_followings_num: Int = 0
    var user_tags_num: Int = 0

    constructor() {}

    constructor(data: UserData) {
        id = data.id
        username = data.username
        fullname = data.fullname
        email = data.email
        mobile = data.mobile
        birthdate = data.birthdate
        gender = data.gender
        aboutme = data.about_me
        motion = data.motion
        location = data.location
        avatar = parseAvatar(data.avatar)
        // Any positive value counts as active: 1 gives true, while 0 gives false.
        active = data.active > 0
        is_followed = data.is_followed

        user_posts_num = data.user_posts_num
        user_followers_num = data.user_followers_num
        user_followings_num = data.user_followings_num
        user_tags_num = data.user_tags_num
    }

    private fun parseAvatar(avatar: String): String {
        // An empty name stays empty instead of producing the bare avatars directory URL.
        return if (avatar.length > 0) "https://api.example/v1/file/avatars/" + avatar else ""
    }

    /**
     * Only fullname and gender vary here; every other field is a fixed placeholder or zero.
     */
    constructor(fullname: String, gender: String) {
        this.id = ""
        this.username = "username 测试数据"
        this.fullname = fullname
        this.email = ""
        this.mobile = ""
        this.birthdate = ""
        this.gender = gender
        this.aboutme = "我就是一个占位符"
        this.motion = ""
        this.location = ""
        this.avatar = "https://img.zcool.cn/community/0171355b288100a8012034f7f5bb93.jpg@1280w_1l_2o_100sh.jpg"
        this.active = false
        this.is_followed = false

        this.user_posts_num = 0
        this.user_followers_num = 0
        this.user_followings_num = 0
        this.user_tags_num = 0
    }
}
