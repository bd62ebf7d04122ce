/*
 * Holds one keyword row with its text and a mutable checked flag; its type string maps to view
 * type 0 for every value, "PLAIN" or not.
 */
package com.eltanor.beastush.ui.publish_keywords.presenter

import com.chad.library.adapter.base.entity.MultiItemEntity

class PublishKeywordsMultipleItem(private val type: String, val keyword: String, var checked: Boolean) : MultiItemEntity{

    override val itemType: Int
        get() {
            return when (type) {
                "PLAIN" -> 0

                else -> 0
            }
        }


}
