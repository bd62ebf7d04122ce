/*
 * Carries one RecipeDetailData, held in post_detail, as a response payload.
 */
package com.eltanor.beastush.network.response

import com.eltanor.beastush.network.models.RecipeDetailData

data class RecipeDetailResponse(var post_detail: RecipeDetailData)
