/*
 * Implemented by the activity hosting the comments list, which receives reply targets.
 */
package com.eltanor.beastush.ui.comments

interface ReplyListener {
    fun onReplyRequested(name: String)
}
