/*
 * Handles a touch on the fragment by passing the reducer scope straight to model.reduceState. That
 * method's result is returned unchanged.
 */
package com.yandex.pay.base.presentation.features.cardsflow.cardbindingflow.addcard.base

import addcardstate.AddCardState
import addcardui.AddCardSideEffect
import store.ReducerScope

internal class FragmentTouchReducer(
    private val model: BaseAddCardViewModel,
) : (ReducerScope<AddCardState, AddCardSideEffect>) -> AddCardState {
    override fun invoke(reducer: ReducerScope<AddCardState, AddCardSideEffect>): AddCardState {
        // Whatever reduceState computes becomes the new state; this reducer adds nothing.
        return model.reduceState(reducer)
    }
}
