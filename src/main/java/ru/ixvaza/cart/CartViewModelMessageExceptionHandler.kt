/*
 * Prints an uncaught coroutine exception, then passes it to messageExceptionAction in a new
 * coroutine on the view model's scope.
 */
package ru.ixvaza.cart

import androidx.lifecycle.viewModelScope
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

internal class CartViewModelMessageExceptionHandler(
    private val model: CartViewModel
) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        exception.printStackTrace()
        // A failure inside the message action goes to the model's background handler rather than
        // back to this one.
        model.viewModelScope.launch(model.backgroundExceptionHandler) {
            messageExceptionAction(exception, model)
        }
    }
}
