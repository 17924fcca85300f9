/*
 * Coroutine exception handler that passes each uncaught exception to the view model's
 * exceptionHandler. It does so inside a new coroutine launched in the view model's viewModelScope.
 */
package ru.ixvaza.app.presentation.productcardcomp

import androidx.lifecycle.viewModelScope
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

class DefaultExceptionHandler(
    key: CoroutineExceptionHandler.Key,
    private val model: ProductCardComposeViewModel,
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // The failed coroutine's context is ignored, so exceptionHandler runs in viewModelScope's
        // context instead.
        model.viewModelScope.launch { model.exceptionHandler(exception) }
    }
}
