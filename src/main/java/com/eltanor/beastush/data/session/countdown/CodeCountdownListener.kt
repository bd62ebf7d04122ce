package com.eltanor.beastush.data.session.countdown

/**
 * The tag names the timer ("email", "mobile", "setting_email", "setting_mobile").
 */
interface CodeCountdownListener {
    fun onCountdownTick(seconds: Long, tag: String)

    fun onCountdownFinished(tag: String)
}
