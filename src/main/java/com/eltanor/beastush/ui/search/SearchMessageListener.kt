package com.eltanor.beastush.ui.search

/**
 * Callback for passing a search error message to its host.
 */
interface SearchMessageListener {
    fun showError(errorMsg: String)
}
