/*
 * Raw tag record as received; Tag's constructor copies it field by field and rewrites only the
 * cover.
 */
package com.eltanor.beastush.network.models

data class TagData(
        var tag_id: String,
        var tag_type: String,
        var name: String,
        var cover: String,
        var aboutme: String,
        var permalink: String,
        var membersNum: Int,
        var postsNum: Int,
        var active: Boolean,
        var tag_ifCanFeed: Boolean
)
