/*
 * Mutable cocktail-attribute model whose twelve string fields all start empty and can be filled
 * from a CharactersData. The no-argument constructor keeps the empty defaults, while the second
 * copies every field across one by one.
 */
package com.eltanor.beastush.network.models

open class Characters {
    var basespirit = ""
    var preparation = ""
    var strength = ""
    var flavor=""
    var themes =""
    var brands =""
    var difficulty =""
    var cocktailtype =""
    var  served =""
    var glasstype =""
    var garnish =""
    var hours = ""

    constructor(){

    }
    /**
     * Each field is copied by name, so a field added to both classes must also get a line here or
     * it stays empty.
     */
    constructor(data: CharactersData) {
        basespirit = data.basespirit
        preparation = data.preparation
        strength = data.strength
        flavor = data.flavor
        themes = data.themes
        brands = data.brands
        difficulty = data.difficulty
        cocktailtype = data.cocktailtype
        hours = data.hours
        served = data.served
        garnish = data.garnish
        glasstype =data.glasstype
    }
}
