/*
 * Coroutine exception handler for login that maps each throwable to an app error and routes it by
 * that error's code.
 */
package ru.ixvaza.app.presentation.discountCoupon

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope
import z30.ErrorMapper

class LoginExceptionHandler(
    key: CoroutineExceptionHandler.Key,
    private val model: DiscountCouponViewModel
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        val appException = ErrorMapper.map(exception)
        // This is an exact, case-sensitive match, and any other code falls through to the OTP
        // login path below.
        if (appException.code == "ACCOUNT_BLOCKED") {
            model.accessOnAccountBlocked(appException)
        } else {
            model.viewModelScope.launch {
                // loginViaOTP gets both the mapped and the raw exception.
                model.loginViaOTP(appException, exception)
            }
        }
    }
}
