package com.eltanor.beastush.data.session.state

import android.content.Context

/**
 * Already signed in: the login buttons that hand over a context are not shown, so nothing opens.
 */
class LoggedInState : SessionState {
    override fun attachContext(context: Context?) {}
}
