/*
 * Receives a picked image Uri with the step position that ListenerRegistry relays.
 */
package com.eltanor.beastush.session.media.picker

import android.net.Uri

interface ImagePickListener {
    fun onImagePicked(uri: Uri, position: Int)
}
