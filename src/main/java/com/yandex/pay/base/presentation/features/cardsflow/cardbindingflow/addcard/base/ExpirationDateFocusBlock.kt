/*
 * A store block that sends the NavigateToDetails side effect and changes no state. It runs when
 * ExpirationDateFocusAction submits it as an intent.
 */
package com.yandex.pay.base.presentation.features.cardsflow.cardbindingflow.addcard.base

import addcardstate.AddCardState
import addcardui.AddCardSideEffect
import com.yandex.pay.core.mvi.components.sendSideEffect
import store.StoreScope

internal class ExpirationDateFocusBlock : suspend StoreScope<AddCardState, AddCardSideEffect>.() -> Unit {
    override suspend fun invoke(scope: StoreScope<AddCardState, AddCardSideEffect>) {
        // The side effect is sent every time, with no check of the card details.
        scope.sendSideEffect(AddCardSideEffect.NavigateToDetails)
    }
}
