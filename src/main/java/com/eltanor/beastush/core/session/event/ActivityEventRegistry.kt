package com.eltanor.beastush.core.session.event

import java.util.concurrent.CopyOnWriteArraySet

object ActivityEventRegistry {

    /**
     * The comment-count channel. Delivery is synchronous on the caller's thread; registering a
     * listener twice keeps one entry.
     */
    object ListPositionNotifier {
        private val listeners = CopyOnWriteArraySet<CommentCountListener>()

        fun register(listener: CommentCountListener) {
            listeners.add(listener)
        }

        fun unregister(listener: CommentCountListener) {
            listeners.remove(listener)
        }

        fun notifyCount(count: Int, position: Int) {
            for (listener in listeners) listener.updateCommentCount(count, position)
        }
    }
}
