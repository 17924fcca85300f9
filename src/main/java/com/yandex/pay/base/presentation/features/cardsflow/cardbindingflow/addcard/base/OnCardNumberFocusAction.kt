/*
 * Tooltip action set by OnCardNumberFocusReducer. Invoking it calls the model's
 * onProceedToDetails.
 */
package com.yandex.pay.base.presentation.features.cardsflow.cardbindingflow.addcard.base

internal class OnCardNumberFocusAction(
    private val model: BaseAddCardViewModel
) : () -> Unit {

    override fun invoke() {
        model.onProceedToDetails()
    }
}
