/*
 * Builds strings of a requested length, drawing each character uniformly from 62 digits and
 * letters.
 */
package com.eltanor.beastush.util

import kotlin.random.Random

object RandomStrings {
    private val alphabet = ('0'..'9') + ('A'..'Z') + ('a'..'z')

    fun randomString(length: Int) = List(length) { Random.nextInt(0, alphabet.size) }
        .map { alphabet[it] }
        .joinToString("")
}
