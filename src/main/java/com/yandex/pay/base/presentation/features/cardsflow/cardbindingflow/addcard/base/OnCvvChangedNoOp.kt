/*
 * Action that does nothing, attached to the valid-form hint after a CVV change.
 */
package com.yandex.pay.base.presentation.features.cardsflow.cardbindingflow.addcard.base

internal object OnCvvChangedNoOp : () -> Unit {

    override fun invoke() = Unit
}
