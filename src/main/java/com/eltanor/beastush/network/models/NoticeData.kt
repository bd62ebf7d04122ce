/*
 * Holds raw notice fields for Notice's constructor to convert, keeping gotoURI as an unparsed Gson
 * JsonObject.
 */
package com.eltanor.beastush.network.models

import com.google.gson.JsonObject

data class NoticeData(
    var notice_id: String,
    var cover: String,
    var title: String,
    var content: String,
    var gotoURI: JsonObject,
    var is_read: Int,
    var is_deal: Int,
    var is_delete: Int
)
