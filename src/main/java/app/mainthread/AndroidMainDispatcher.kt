/*
 * Sealed base for this package's main-thread dispatchers. It joins MainCoroutineDispatcher with
 * Delay, and only its own package can extend it.
 */
package app.mainthread

import kotlinx.coroutines.Delay
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.MainCoroutineDispatcher

import kotlin.coroutines.CoroutineContext

/**
 * Dispatcher wrapper that provides information about its [immediate] property.
 */
@OptIn(InternalCoroutinesApi::class)
sealed class AndroidMainDispatcher : MainCoroutineDispatcher(), Delay {

    /**
     * Narrows the inherited type, so immediate stays within this dispatcher family.
     */
    abstract override val immediate: AndroidMainDispatcher

    override fun invokeOnTimeout(timeMillis: Long, block: Runnable, context: CoroutineContext): DisposableHandle {
        return super.invokeOnTimeout(timeMillis, block, context)
    }
}
