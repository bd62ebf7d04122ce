package com.eltanor.beastush.network.models

import b.b.a.m

/**
 * cover holds the raw avatar name, and Notice turns it into the display value.
 */
data class NoticeData(
    var notice_id: String,
    var cover: String,
    var title: String,
    var content: String,
    var gotoURI: m,
    var is_read: Int,
    var is_deal: Int,
    var is_delete: Int
)
