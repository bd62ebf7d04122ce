/*
 * Holds either a titled section header or a tag row for the sectioned adapter. isHeader selects
 * which one, and the unused side keeps its default empty Tag or empty title.
 */
package com.eltanor.beastush.ui.tags.presenter

import com.chad.library.adapter.base.entity.SectionEntity
import com.eltanor.beastush.network.models.Tag

class TagSection : SectionEntity {
    private var tag:Tag = Tag()
    private var title:String = ""
    private var header = false

    /**
     * The no-argument form gives a non-header row with an empty Tag.
     */
    constructor()

    constructor(tag: Tag) {
        this.tag = tag
        title = ""
        header = false
    }
    constructor(header:Boolean,title: String){
        tag = Tag()
        this.title = title
        this.header = header
    }

    override val isHeader: Boolean get() = header

    fun getTag(): Tag {
        return tag
    }

    fun getTitle(): String {
        return title
    }
}
