package com.eltanor.mvp.model

/**
 * A server reply: its data, its message and whether it succeeded.
 */
interface RequestResult<out T> {
    val kData: T?
    val kMessage: String?

    fun isSuccess(): Boolean

    /**
     * Hands the data to [success] when the reply succeeded, else its message to [message].
     */
    @Suppress("UNCHECKED_CAST")
    fun execute(success: ((T) -> Unit)?, message: ((String) -> Unit)?) {
        if (isSuccess()) success?.invoke(kData as T) else message?.invoke(kMessage ?: "")
    }
}
