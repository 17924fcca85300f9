/*
 * Prints an uncaught coroutine exception, then passes it to defaultExceptionHandlerAction in a new
 * coroutine on the view model's scope.
 */
package ru.ixvaza.cart

import androidx.lifecycle.viewModelScope
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

internal class CartViewModelDefaultExceptionHandler(
    private val model: CartViewModel
) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        exception.printStackTrace()
        // Launched with the background handler, so an exception from the action is not routed back
        // here.
        model.viewModelScope.launch(model.backgroundExceptionHandler) {
            defaultExceptionHandlerAction(exception, model)
        }
    }
}
