/*
 * Fetches one page of tags of a given type for the section grid.
 */
package com.eltanor.beastush.ui.tags

import com.eltanor.mvp.base.Presenter

interface TagsSectionPresenter : Presenter {
    fun getTags(limit: Int, offset: Int, tagsType: String)
}
