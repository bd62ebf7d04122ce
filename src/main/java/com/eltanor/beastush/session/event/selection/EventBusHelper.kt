package com.eltanor.beastush.session.event.selection

import java.util.concurrent.CopyOnWriteArraySet

/**
 * Hands the picked keywords back to the screens that asked for them, synchronously on the caller's
 * thread. Registering a listener twice keeps one entry.
 */
object EventBusHelper {
    private val listeners = CopyOnWriteArraySet<CharacterSelectionListener>()

    fun register(listener: CharacterSelectionListener) {
        listeners.add(listener)
    }

    fun unregister(listener: CharacterSelectionListener) {
        listeners.remove(listener)
    }

    fun postKeywords(keywords: List<String>, type: String) {
        for (listener in listeners) listener.onCharacterSelected(keywords, type)
    }
}
