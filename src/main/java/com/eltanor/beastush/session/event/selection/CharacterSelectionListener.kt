package com.eltanor.beastush.session.event.selection

/**
 * type is the tagsType the keyword screen was opened with ("TWEET" or a "RECIPE-*" key).
 */
interface CharacterSelectionListener {
    fun onCharacterSelected(selected: List<String>, type: String)
}
