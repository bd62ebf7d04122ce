/*
 * Carries a material's name and weight strings, which Material's second constructor copies.
 */
package com.eltanor.beastush.network.models

data class MaterialData(
    var name: String,
    var weight: String
)
