package com.eltanor.beastush.ui.login

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import java.time.Duration

// Small steps a user takes on a screen, shared by the login, account and web tests.
/** Taps the view, which must be enabled as a user's finger needs it to be. */
fun Activity.click(id: Int) {
    findViewById<View>(id).also { assertTrue(it.isEnabled) }.performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

fun Activity.type(id: Int, text: String) = findViewById<TextView>(id).setText(text)

fun Activity.textOf(id: Int): String? = findViewById<TextView>(id)?.text?.toString()

/** Lets the countdown timers run for [seconds]. */
fun waitSeconds(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
