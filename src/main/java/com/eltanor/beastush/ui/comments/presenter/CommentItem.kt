/*
 * Wraps a Comment so the multi-type adapter can place it; every item reports the single type
 * COMMENT_ITEM.
 */
package com.eltanor.beastush.ui.comments.presenter

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.eltanor.beastush.network.models.Comment

class CommentItem(val comment: Comment) :
    MultiItemEntity {

    override val itemType: Int
        get() = COMMENT_ITEM

    companion object {
        val COMMENT_ITEM = 0
    }

}
