/*
 * Wraps one keyword string with a type name and converts that name into the numeric view type that
 * a multi-type list adapter uses to choose a row layout.
 */
package com.eltanor.beastush.ui.search.presenter

import com.chad.library.adapter.base.entity.MultiItemEntity

class KeywordItem(private val type: String, val content: String) : MultiItemEntity {
    override val itemType: Int get() {
        // The name must match an enum constant exactly, so "header" in lower case or an unknown
        // name falls through and yields PLAIN (2).
        when(type) {
            Type.HEADER.name -> {
                return Type.HEADER.rawValue
            }

            Type.PLAIN.name -> {
                return Type.PLAIN.rawValue
            }

            Type.DISCUZ.name -> {
                return Type.DISCUZ.rawValue
            }
        }

        return Type.PLAIN.rawValue
    }

    enum class Type(val rawValue: Int) {
        HEADER(0), PLAIN(2), DISCUZ(3),
    }
}
