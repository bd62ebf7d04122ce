package com.eltanor.beastush.network.models

open class Menu {
    var type = ""
    var id = ""
    var title = ""
    var url = ""
    var icon = ""

    constructor() {}

    /**
     * Copies all five fields one-to-one from the data object.
     */
    constructor(data : MenuData) {
        type = data.type
        id = data.id
        title = data.title
        url = data.url
        icon = data.icon
    }

    /**
     * Sets each field from the argument of the same name; the no-arg constructor leaves every
     * field as an empty string.
     */
    constructor(
        type: String,
        id: String,
        title: String,
        url: String,
        icon: String
    ) {
        this.type = type
        this.id = id
        this.title = title
        this.url = url
        this.icon = icon
    }
}
