/*
 * Coroutine exception handler that passes any uncaught exception, together with the view model, to
 * nominalsExceptionHandler.
 */
package ru.ixvaza.giftcards

import androidx.lifecycle.viewModelScope
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

class NominalsExceptionHandler(
    key: CoroutineExceptionHandler.Key,
    private val model: GiftCardsViewModel
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // The call runs in a new coroutine launched in the view model's scope rather than in the
        // coroutine that failed.
        model.viewModelScope.launch {
            nominalsExceptionHandler(exception, model)
        }
    }
}
