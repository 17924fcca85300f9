/*
 * Does nothing when invoked; ExpirationDateFocusReducer uses it as the callback for its dialog
 * message.
 */
package com.yandex.pay.base.presentation.features.cardsflow.cardbindingflow.addcard.base

internal object ExpirationDateFocusNoop : () -> Unit {
    override fun invoke() = Unit
}
