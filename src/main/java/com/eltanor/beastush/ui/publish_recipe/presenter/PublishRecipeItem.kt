/*
 * Wraps a PublishRecipeDraft with a row kind for a multi-type list adapter, turning the kind
 * string into the adapter's integer item type through the companion constants.
 */
package com.eltanor.beastush.ui.publish_recipe.presenter

import com.chad.library.adapter.base.entity.MultiItemEntity

class PublishRecipeItem(val type: String, val data: PublishRecipeDraft) : MultiItemEntity {

    /**
     * Reads the item's own type, not data.type; any other string yields 7, outside the named
     * constants.
     */
    override val itemType: Int
        get() = when(type) {
            "HEADER_SECTION" -> ItemTypeCompanion.HEADER_SECTION
            "FOOTER_SECTION" -> ItemTypeCompanion.FOOTER_SECTION
            "STOCK" -> ItemTypeCompanion.STOCK
            "STEP" -> ItemTypeCompanion.STEP
            "CHARACTER" -> ItemTypeCompanion.CHARACTER
            else -> 7
        }

    companion object ItemTypeCompanion{
        const val CHARACTER = 6
        const val STOCK = 4
        const val STEP = 5
        const val HEADER_SECTION = 2
        const val FOOTER_SECTION = 3
    }
}
