/*
 * Data carrier from which Comment is built, holding the author as UserData.
 */
package com.eltanor.beastush.network.models

data class CommentData(
    var comment_id: String,
    var comment_message: String,
    var comment_date: String,
    val comment_user: UserData
)
