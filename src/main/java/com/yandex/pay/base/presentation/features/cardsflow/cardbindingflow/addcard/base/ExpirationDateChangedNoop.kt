/*
 * Does nothing when invoked; ExpirationDateChangedReducer uses it as the callback for its dialog
 * message.
 */
package com.yandex.pay.base.presentation.features.cardsflow.cardbindingflow.addcard.base

internal object ExpirationDateChangedNoop : () -> Unit {
    override fun invoke() = Unit
}
