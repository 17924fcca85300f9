/*
 * Supplies a coroutine context element registered under the CoroutineExceptionHandler key, so that
 * any launch given it sends its uncaught failure to the shared Logger.
 */
package ru.ixvaza.personalconsultant

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

import logging.Logger

// Logs exceptions not caught inside a coroutine
class ExceptionLogger : AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Logger.logError(exception)
    }
}
