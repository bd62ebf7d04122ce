/*
 * Carries the five menu strings that Menu's data constructor copies field by field.
 */
package com.eltanor.beastush.network.models

data class MenuData(
    var type: String,
    var id: String,
    var title: String,
    var url: String,
    var icon: String
)
