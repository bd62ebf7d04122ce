package com.eltanor.beastush.core.session.event

/**
 * Like count of the list row at position, sent on [EventReporter.LikeCountNotifier].
 */
interface PostsEventListener {
    fun updateLikeCount(count: Int, position: Int)
}
