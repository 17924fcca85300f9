/*
 * Sends a side effect based on the card number in the state snapshot it was built with. A valid
 * number leads to NavigateToDetails, and anything else to ShowError.
 */
package com.yandex.pay.base.presentation.features.cardsflow.cardbindingflow.addcard.base

import addcardstate.AddCardState
import addcardui.AddCardSideEffect
import carddata.isValid
import com.yandex.pay.core.mvi.components.sendSideEffect
import store.StoreScope

internal class ProceedToDetailsBlock(
    private val state: AddCardState,
) : suspend StoreScope<AddCardState, AddCardSideEffect>.() -> Unit {
    override suspend fun invoke(scope: StoreScope<AddCardState, AddCardSideEffect>) {
        // The check uses the captured state, not the store's state when the block runs.
        if (state.viewState.cardDetails.cardNumber.value.isValid()) {
            scope.sendSideEffect(AddCardSideEffect.NavigateToDetails)
        } else {
            scope.sendSideEffect(AddCardSideEffect.ShowError)
        }
    }
}
