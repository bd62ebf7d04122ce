/*
 * Immutable raw user record as received. User treats the integer active as true only when it is
 * above zero, and expands the avatar file name into a URL.
 */
package com.eltanor.beastush.network.models

data class UserData(
        val id: String,
        val username: String,
        val fullname: String,
        val email: String,
        val mobile: String,
        val birthdate: String,
        val gender: String,
        val about_me: String,
        val motion: String,
        val location: String,
        val avatar: String,
        val active: Int,
        val is_followed: Boolean,
        val user_posts_num: Int,
        val user_followers_num: Int,
        val user_followings_num: Int,
        val user_tags_num: Int
)
