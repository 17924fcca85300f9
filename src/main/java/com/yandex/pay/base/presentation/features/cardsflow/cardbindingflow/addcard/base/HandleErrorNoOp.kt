/*
 * Action that does nothing, attached to the valid-form hint in HandleErrorInputReducer.
 */
package com.yandex.pay.base.presentation.features.cardsflow.cardbindingflow.addcard.base

internal object HandleErrorNoOp : () -> Unit {

    override fun invoke() = Unit
}
