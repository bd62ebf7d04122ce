package com.eltanor.beastush.data.session.countdown

import java.util.concurrent.CopyOnWriteArraySet

/**
 * Relays the verification-code timers to every registered listener, synchronously on the caller's
 * thread. Registering a listener twice keeps one entry.
 */
object CountdownHub {
    private val listeners = CopyOnWriteArraySet<CodeCountdownListener>()

    fun register(listener: CodeCountdownListener) {
        listeners.add(listener)
    }

    fun unregister(listener: CodeCountdownListener) {
        listeners.remove(listener)
    }

    fun notifyTick(seconds: Long, tag: String) {
        for (listener in listeners) listener.onCountdownTick(seconds, tag)
    }

    fun notifyFinished(tag: String) {
        for (listener in listeners) listener.onCountdownFinished(tag)
    }
}
