package com.eltanor.beastush.core.session.event

import java.util.concurrent.CopyOnWriteArraySet

object EventReporter {

    /**
     * The like-count channel. Delivery is synchronous on the caller's thread; registering a
     * listener twice keeps one entry.
     */
    object LikeCountNotifier {
        private val listeners = CopyOnWriteArraySet<PostsEventListener>()

        fun register(listener: PostsEventListener) {
            listeners.add(listener)
        }

        fun unregister(listener: PostsEventListener) {
            listeners.remove(listener)
        }

        fun notifyLikeChanged(count: Int, position: Int) {
            for (listener in listeners) listener.updateLikeCount(count, position)
        }
    }
}
