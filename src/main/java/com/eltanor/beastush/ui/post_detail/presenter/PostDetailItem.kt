/*
 * Wraps a PostDetail with a string tag so the multi-type list adapter can pick a row layout;
 * itemType maps each known tag to a companion constant, and any other tag falls back to the
 * article row.
 */
package com.eltanor.beastush.ui.post_detail.presenter

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.eltanor.beastush.network.models.PostDetail

class PostDetailItem(
    private val type: String,
    private val post: PostDetail
): MultiItemEntity {

    fun getPost() = post

    override val itemType: Int
        get() = when(type) {
            "HEADER_IMAGE" -> HEADER_IMAGE_TYPE
            "HEADER_VIDEO" -> HEADER_VIDEO_TYPE
            "CONTENT" -> CONTENT_TYPE
            "THUMB_SECTION_HEADER" -> THUMB_SECTION_HEADER_TYPE
            else -> ARTICLE_TYPE
        }

    companion object {
        /**
         * These values are the view types the adapter registers layouts for and dispatches on.
         */
        const val HEADER_IMAGE_TYPE = 0
        const val HEADER_VIDEO_TYPE = 1
        const val CONTENT_TYPE = 2
        const val ARTICLE_TYPE = 3
        const val THUMB_SECTION_HEADER_TYPE = 4
    }
}
