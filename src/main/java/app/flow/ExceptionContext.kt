/*
 * A coroutine-context element that carries a Throwable; because the companion is the key,
 * context[ExceptionContext] returns it.
 */
package app.flow

import kotlin.coroutines.CoroutineContext

class ExceptionContext(@JvmField val cause: Throwable) : CoroutineContext.Element {
    override val key: CoroutineContext.Key<*> get() = Key

    companion object Key : CoroutineContext.Key<ExceptionContext>
}
