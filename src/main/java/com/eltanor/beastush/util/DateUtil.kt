/*
 * Formats a Date as a year-month-day string, creating a new SimpleDateFormat with the China locale
 * on each call.
 */
package com.eltanor.beastush.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateUtil {
    fun formatDate(date: Date): String {
        return SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date)
    }
}
