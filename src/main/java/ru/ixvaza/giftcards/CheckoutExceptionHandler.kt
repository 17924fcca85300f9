/*
 * Coroutine exception handler used for checkout: any uncaught exception is turned into an error
 * alert on the view model's state.
 */
package ru.ixvaza.giftcards

import androidx.lifecycle.viewModelScope
import errors.ErrorMapper
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import state.CardListProvider

class CheckoutExceptionHandler(
    key: CoroutineExceptionHandler.Key,
    private val model: GiftCardsViewModel
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Mapping and the state update run in a new coroutine on the view model's scope, not in
        // the one that failed.
        model.viewModelScope.launch {
            val error = ErrorMapper.map(exception)
            // Loading is switched off so the alert replaces the progress state.
            model.runWithLoading { it.copy(isLoading = false, error = CardListProvider.Alert.Error(error)) }
        }
    }
}
