package ru.ixvaza.cart

import events.CartEvent
import ru.ixvaza.vibrator.TPVibrator
import errors.ErrorMapper

internal suspend fun CartViewModel.handleCartException(exception: Throwable) {
    val userMessage = ErrorMapper.map(exception)
    // The error event is sent before the loader is cleared, so the message is queued first.
    eventChannel.send(CartEvent.ShowError(message = userMessage.message))
    withinScope { resetLoader() }
    vibrator.vibrate(TPVibrator.Style.Medium)
}
