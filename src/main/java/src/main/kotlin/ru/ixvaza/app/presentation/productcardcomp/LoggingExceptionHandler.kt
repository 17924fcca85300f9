/*
 * Coroutine exception handler that only reports uncaught exceptions through Logger.logError. It
 * ignores the coroutine context and takes no recovery step.
 */
package ru.ixvaza.app.presentation.productcardcomp

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import logging.Logger

class LoggingExceptionHandler(
    key: CoroutineExceptionHandler.Key,
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Logger.logError(exception)
    }
}
