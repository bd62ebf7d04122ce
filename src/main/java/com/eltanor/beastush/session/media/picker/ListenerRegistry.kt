package com.eltanor.beastush.session.media.picker

import android.net.Uri
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Hands a picked step image to the step list, synchronously on the caller's thread. Registering a
 * listener twice keeps one entry.
 */
object ListenerRegistry {
    private val listeners = CopyOnWriteArraySet<ImagePickListener>()

    fun register(listener: ImagePickListener) {
        listeners.add(listener)
    }

    fun unregister(listener: ImagePickListener) {
        listeners.remove(listener)
    }

    fun notifyStepImage(uri: Uri, position: Int) {
        for (listener in listeners) listener.onImagePicked(uri, position)
    }
}
