/*
 * Coroutine exception handler that reports each uncaught throwable, then marks the view model's
 * state as failed with the spinner cleared.
 */
package ru.ixvaza.app.presentation.discountCoupon

import androidx.lifecycle.viewModelScope
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import wb0.CrashReporter

class DefaultExceptionHandler(
    key: CoroutineExceptionHandler.Key,
    private val model: DiscountCouponViewModel
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        CrashReporter.report(exception)
        // The state update is launched as a new coroutine on viewModelScope, because
        // handleException is a plain, non-suspending call.
        model.viewModelScope.launch {
            model.accessExecute { it.copy(isError = true, isBusy = false) }
        }
    }
}
