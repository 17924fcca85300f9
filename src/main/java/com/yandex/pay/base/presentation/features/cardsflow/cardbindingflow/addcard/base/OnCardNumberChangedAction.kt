/*
 * Tooltip action set by OnCardNumberChangedReducer. Invoking it calls the model's
 * onProceedToDetails.
 */
package com.yandex.pay.base.presentation.features.cardsflow.cardbindingflow.addcard.base

internal class OnCardNumberChangedAction(
    private val model: BaseAddCardViewModel
) : () -> Unit {

    override fun invoke() {
        model.onProceedToDetails()
    }
}
