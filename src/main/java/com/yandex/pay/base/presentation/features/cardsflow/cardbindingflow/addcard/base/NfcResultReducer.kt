/*
 * Applies an NFC result to the form. It chooses the lock from the CVV's validity, runs
 * model.reduceState, then rebuilds the view state. The new view state has that lock and an NFC
 * state that keeps its value with the second flag set to true.
 */
package com.yandex.pay.base.presentation.features.cardsflow.cardbindingflow.addcard.base

import addcardstate.AddCardState
import addcardui.AddCardLockState
import addcardui.AddCardNfcState
import addcardui.AddCardSideEffect
import carddata.isValid
import store.ReducerScope

internal class NfcResultReducer(
    private val model: BaseAddCardViewModel,
) : (ReducerScope<AddCardState, AddCardSideEffect>) -> AddCardState {
    override fun invoke(reducer: ReducerScope<AddCardState, AddCardSideEffect>): AddCardState {
        // The lock is decided before reduceState runs. A valid CVV unlocks the form; otherwise the
        // lock goes to Idle.
        val lock = if (reducer.state.viewState.cardDetails.cvv.value.isValid()) {
            AddCardLockState.Unlocked
        } else {
            AddCardLockState.Idle
        }

        // The result is discarded; the state is read again from the reducer afterwards.
        model.reduceState(reducer)

        // The NFC state is rebuilt from its current value, so only the second constructor argument
        // changes.
        val viewState = reducer.state.viewState.copy(
            lock = lock,
            nfc = AddCardNfcState(reducer.state.viewState.nfc.value, true),
        )

        return model.updateState(reducer.state, viewState)
    }
}
