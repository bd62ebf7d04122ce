package com.eltanor.beastush.util

/**
 * Checks on account text and links.
 */
object AccountValidator {
    fun isEmpty(s: String?): Boolean = s.isNullOrEmpty()
}
