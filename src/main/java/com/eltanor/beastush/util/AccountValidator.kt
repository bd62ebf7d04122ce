package com.eltanor.beastush.util

import android.util.Patterns

/**
 * Checks on account text and links.
 */
object AccountValidator {
    fun isEmail(s: String): Boolean = Patterns.EMAIL_ADDRESS.matcher(s).matches()

    // 中国大陆手机号
    fun isPhone(s: String): Boolean = Regex("^1[3-9]\\d{9}$").matches(s)

    /**
     * Only http and https addresses count, so local content:// pictures are not taken for URLs.
     */
    fun isValidUrl(s: String): Boolean = Regex("^https?://\\S+$", RegexOption.IGNORE_CASE).matches(s)

    fun isEmpty(s: String?): Boolean = s.isNullOrEmpty()
}
