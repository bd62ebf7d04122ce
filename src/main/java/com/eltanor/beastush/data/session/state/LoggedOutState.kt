package com.eltanor.beastush.data.session.state

import android.content.Context
import android.content.Intent

/**
 * Signed out: the context handed over opens the login screen.
 */
class LoggedOutState : SessionState {
    override fun attachContext(context: Context?) {
        context?.startActivity(Intent().setClassName(context, "com.eltanor.beastush.ui.login.LoginActivity"))
    }
}
