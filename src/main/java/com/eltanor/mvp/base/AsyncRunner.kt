/*
 * Lets subclasses run a suspending block on the IO dispatcher and get its result back.
 */
package com.eltanor.mvp.base

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

abstract class AsyncRunner {

    suspend fun <R> runOnIo(block: suspend CoroutineScope.() -> R): R =
        withContext(Dispatchers.IO, block = block)
}
