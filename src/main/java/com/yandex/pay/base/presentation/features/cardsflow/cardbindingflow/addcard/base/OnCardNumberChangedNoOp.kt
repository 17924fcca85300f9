/*
 * Action that does nothing, attached to the valid-form hint after a card-number change.
 */
package com.yandex.pay.base.presentation.features.cardsflow.cardbindingflow.addcard.base

internal object OnCardNumberChangedNoOp : () -> Unit {

    override fun invoke() = Unit
}
