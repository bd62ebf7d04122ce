package com.eltanor.beastush.ui.search

/**
 * Callback for passing a chosen keyword to its host's search box.
 */
interface SearchMessageListener {
    fun fillSearchBox(keyword: String)
}
