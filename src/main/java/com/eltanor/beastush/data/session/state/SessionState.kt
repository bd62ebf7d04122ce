/*
 * An action each session state takes on a context that may be null.
 */
package com.eltanor.beastush.data.session.state

import android.content.Context

interface SessionState {
    fun attachContext(context: Context?)
}
