package ru.ixvaza.cart

import kotlinx.coroutines.CoroutineExceptionHandler
import logging.ErrorLogger
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * Takes the key from the caller instead of using the standard companion key.
 */
internal class CartExceptionHandler(
    key: CoroutineExceptionHandler.Key
): AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    /**
     * Only logs; the failed coroutine is not restarted and no state is updated.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        ErrorLogger.log(exception)
    }
}
