/*
 * Coroutine context element registered under whatever key the caller passes, which must be
 * CoroutineExceptionHandler.Key for coroutines to route uncaught exceptions here.
 */
package ru.ixvaza.cart.loyalty.addgift

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

// Swallows uncaught coroutine exceptions.
class CoroutineErrorHandler(key: CoroutineExceptionHandler.Key) :
    AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    /**
     * Ignores both context and exception; nothing is logged or rethrown.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        return
    }
}
