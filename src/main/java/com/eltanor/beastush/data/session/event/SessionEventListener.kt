package com.eltanor.beastush.data.session.event

import com.eltanor.beastush.network.models.UserData

/**
 * Receives the session changes that UserSession posts on [EventBusRegistry].
 */
interface SessionEventListener {
    fun onUserLoaded(data: UserData) {}

    fun onUserUpdated(data: UserData) {}

    fun onUserError(message: String) {}
}
