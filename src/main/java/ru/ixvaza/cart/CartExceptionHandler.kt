/*
 * Handles cart failures in two ways. The context element only logs uncaught coroutine exceptions.
 * The view-model extension turns an exception into a user-facing error event, clears the loader
 * and vibrates.
 */
package ru.ixvaza.cart

import kotlinx.coroutines.CoroutineExceptionHandler
import events.CartEvent
import ru.ixvaza.vibrator.TPVibrator
import errors.ErrorMapper
import logging.Logger
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * Registers under whatever key is passed in. It does no recovery and no UI update.
 */
internal class CartExceptionHandler(
    key: CoroutineExceptionHandler.Key
): AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Logger.logError(exception)
    }
}

internal suspend fun CartViewModel.handleCartException(exception: Throwable) {
    // The mapped error supplies the message text for the event.
    val userMessage = ErrorMapper.map(exception)
    eventChannel.send(CartEvent.ShowError(message = userMessage.message))
    withinScope { resetLoader() }
    vibrator.vibrate(TPVibrator.Style.Medium)
}
