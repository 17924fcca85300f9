/*
 * Coroutine exception handler that writes each uncaught exception's stack trace to standard error
 * and does nothing else, ignoring the coroutine context.
 */
package ru.ixvaza.app.presentation.productcardcomp

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class PrintStackTraceExceptionHandler(
    key: CoroutineExceptionHandler.Key,
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        exception.printStackTrace()
    }
}
