/*
 * Wraps a Tag with a display-type string so the multi-item adapter can choose a row layout. The
 * string maps to item type 0, 1 or 2.
 */
package com.eltanor.beastush.ui.tags.presenter

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.eltanor.beastush.network.models.Tag

class TagItem(private val type:String, private val tag: Tag) : MultiItemEntity {

    /**
     * Any unrecognised string falls back to 0, the same layout as PLAIN.
     */
    override val itemType: Int get() {
        return when (type) {
            PLAIN -> 0
            THUMB -> 1
            SEARCH -> 2
            else -> 0
        }
    }

    fun getTag(): Tag {
        return tag
    }

    companion object {
        const val PLAIN: String = "PLAIN"
        const val THUMB: String = "THUMB"
        const val SEARCH: String = "SEARCH"
    }
}
