/*
 * Data-class carrier for the same twelve cocktail attributes that Characters copies from, with
 * every field required and mutable.
 */
package com.eltanor.beastush.network.models

data class CharactersData(
    var basespirit:String ,
    var preparation: String,
    var strength :String,
    var flavor :String,
    var themes: String,
    var brands :String,
    var difficulty :String,
    var cocktailtype:String ,
    var served:String ,
    var glasstype:String ,
    var garnish :String,
    var hours :String
)
