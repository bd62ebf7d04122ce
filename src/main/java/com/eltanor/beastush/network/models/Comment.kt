/*
 * Comment model with an id, message, date and nested User. It can be left empty, built from a
 * CommentData, or made from just an id and message.
 */
package com.eltanor.beastush.network.models

open class Comment {
    var comment_id = ""
    var comment_message = ""
    var comment_date = ""
    var comment_user = User()

    constructor()

    constructor(data: CommentData) {
        comment_id = data.comment_id
        comment_message = data.comment_message
        comment_date = data.comment_date
        // The nested UserData is converted through a User constructor rather than stored directly.
        comment_user = User(data.comment_user)
    }

    /**
     * The date stays empty and the author is a fixed User built from literals.
     */
    constructor(id: String, message: String) {
        comment_id = id
        comment_message = message
        comment_date = ""
        comment_user = User("测试用户", "m")
    }
}
