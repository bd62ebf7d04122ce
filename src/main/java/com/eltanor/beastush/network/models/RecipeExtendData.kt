/*
 * Raw form of the recipe content; RecipeExtend's secondary constructor reads each of these
 * properties to build its model.
 */
package com.eltanor.beastush.network.models

data class RecipeExtendData(
    var site: String,
    var title: String,
    var subtitle: String,
    var video: String,
    var author: String,
    var linkto: String,
    var overview: String,
    var characters: CharactersData,
    var materials: List<MaterialData>,
    var steps: List<StepData>
)
