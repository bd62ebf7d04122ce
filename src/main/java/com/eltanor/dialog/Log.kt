/*
 * Wrap Android Log error and info calls with a shared default tag.
 */
package com.eltanor.dialog

import android.util.Log

fun logError(message: String, tag: String ="zen Dialog") = Log.e(tag, message)
fun logInfo(message: String, tag: String ="zen Dialog") = Log.i(tag, message)
