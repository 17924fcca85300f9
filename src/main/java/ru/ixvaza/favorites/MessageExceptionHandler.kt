/*
 * Reports a failure as a one-off effect rather than as stored state. ErrorMapper maps the
 * exception, and the mapped message goes out as a StartTrxUseCase.Message through the view model's
 * effects channel. A medium vibration follows.
 */
package ru.ixvaza.favorites

import androidx.lifecycle.viewModelScope
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import screen.StartTrxUseCase
import errors.ErrorMapper
import ru.ixvaza.vibrator.TPVibrator

class MessageExceptionHandler(
    private val model: FavoritesViewModel,
) : AbstractCoroutineContextElement(key = CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // handleException is a plain non-suspending callback, so the reporting runs in a new
        // coroutine in viewModelScope.
        model.viewModelScope.launch {
            val errorState = ErrorMapper.map(exception)
            model.effectsChannel.send(StartTrxUseCase.Message(errorState.message))
            // The vibration runs only after send has returned.
            model.vibrator.vibrate(TPVibrator.Style.Medium)
        }
    }
}
