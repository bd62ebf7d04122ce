/*
 * Builds a mutable recipe model from RecipeExtendData. The secondary constructor copies the text
 * fields and converts characters, materials and steps into their model classes, keeping the order
 * of the data lists.
 */
package com.eltanor.beastush.network.models

/**
 * With the no-argument constructor every field starts empty, so an instance can exist before any
 * data is copied in.
 */
open class RecipeExtend() {
    var site: String = ""
    var title: String = ""
    var subtitle: String = ""
    var video: String = ""
    var author: String = ""
    var linkto: String = ""
    var overview: String = ""
    var characters: Characters = Characters()
    var materials: List<Material> = mutableListOf()
    var steps: List<Step> = mutableListOf()

    /**
     * Delegates to the empty primary constructor first, so each default is set and then
     * overwritten here.
     */
    constructor(data: RecipeExtendData):this(){
        site = data.site
        title = data.title
        subtitle = data.subtitle
        video = data.video
        author = data.author
        linkto = data.linkto
        overview = data.overview
        characters = Characters(data.characters)
        materials = parseMaterials(data.materials)
        steps = parseSteps(data.steps)
    }

    /**
     * Returns a new list with one Material per entry, e.g. two MaterialData give two Material in
     * input order; an empty input gives an empty list.
     */
    fun parseMaterials(materialDataList: List<MaterialData>): MutableList<Material>{
        val list = mutableListOf<Material>()
        for(data in materialDataList){
            list.add(Material(data))
        }
        return list
    }

    fun parseSteps(stepDataList: List<StepData>): MutableList<Step>{
        val list = mutableListOf<Step>()
        for(data in stepDataList){
            list.add(Step(data))
        }
        return list
    }
}
