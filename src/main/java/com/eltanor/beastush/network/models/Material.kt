/*
 * Holds mutable name and weight strings, either empty or copied from a MaterialData.
 */
package com.eltanor.beastush.network.models

open class Material {
    var name = ""
    var weight = ""

    constructor() {}

    constructor(data : MaterialData) {
        name = data.name
        weight = data.weight
    }
}
