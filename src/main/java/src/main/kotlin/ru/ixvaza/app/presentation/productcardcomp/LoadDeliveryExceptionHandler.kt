/*
 * Coroutine exception handler that answers any uncaught exception by launching the view model's
 * loadDelivery in its viewModelScope. The exception and the failed coroutine's context are not
 * logged or passed on.
 */
package ru.ixvaza.app.presentation.productcardcomp

import androidx.lifecycle.viewModelScope
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

class LoadDeliveryExceptionHandler(
    key: CoroutineExceptionHandler.Key,
    private val model: ProductCardComposeViewModel,
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        model.viewModelScope.launch { model.loadDelivery() }
    }
}
