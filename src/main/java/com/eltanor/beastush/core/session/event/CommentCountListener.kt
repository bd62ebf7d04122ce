package com.eltanor.beastush.core.session.event

/**
 * Comment count of the list row at position, sent on [ActivityEventRegistry.ListPositionNotifier].
 */
interface CommentCountListener {
    fun updateCommentCount(count: Int, position: Int)
}
