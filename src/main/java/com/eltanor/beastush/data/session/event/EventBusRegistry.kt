package com.eltanor.beastush.data.session.event

import com.eltanor.beastush.network.models.UserData
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Delivers session events to every registered [SessionEventListener], synchronously on the caller's thread.
 * Registering a listener twice keeps one entry.
 */
object EventBusRegistry {
    private val listeners = CopyOnWriteArraySet<SessionEventListener>()

    fun register(listener: SessionEventListener) {
        listeners.add(listener)
    }

    fun unregister(listener: SessionEventListener) {
        listeners.remove(listener)
    }

    /**
     * false tells a login (onUserLoaded), true an update of the stored profile (onUserUpdated).
     */
    fun post(user: UserData, updated: Boolean = false) {
        for (listener in listeners) {
            if (updated) listener.onUserUpdated(user) else listener.onUserLoaded(user)
        }
    }

    fun post(message: String) {
        for (listener in listeners) {
            listener.onUserError(message)
        }
    }
}
