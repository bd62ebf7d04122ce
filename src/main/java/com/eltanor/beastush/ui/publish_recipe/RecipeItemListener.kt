/*
 * Callback contract that receives a recipe item and its list position.
 */
package com.eltanor.beastush.ui.publish_recipe

import com.eltanor.beastush.ui.publish_recipe.presenter.PublishRecipeItem

interface RecipeItemListener {
    fun onItemAction(item: PublishRecipeItem,position:Int)
}
