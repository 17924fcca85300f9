/*
 * Coroutine exception handler, registered under the key the caller supplies, that turns an
 * uncaught failure into an error state on the given view model.
 */
package ru.ixvaza.cart.loyalty

import androidx.lifecycle.viewModelScope
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

class ExceptionHandler2(
    key: CoroutineExceptionHandler.Key,
    private val model: CartLoyaltyViewModel,
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, e: Throwable) {
        // handleException cannot suspend, so the suspend handler runs in a new coroutine in the
        // model's scope.
        model.viewModelScope.launch {
            handleDefaultException(e = e, model = model)
        }
    }
}
