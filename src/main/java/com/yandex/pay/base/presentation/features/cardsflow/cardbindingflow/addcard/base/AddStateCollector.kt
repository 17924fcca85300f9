/*
 * Routes each add-state event from the flow to the view model. Idle is ignored, Error and ThreeDs
 * call their own handlers, and every other event goes to invokeReduceOther.
 */
package com.yandex.pay.base.presentation.features.cardsflow.cardbindingflow.addcard.base

import addstate.AddStateEvent
import kotlinx.coroutines.flow.FlowCollector

internal class AddStateCollector(
    private val model: BaseAddCardViewModel
) : FlowCollector<AddStateEvent> {

    override suspend fun emit(value: AddStateEvent) {
        return when (value) {
            is AddStateEvent.Idle -> Unit
            is AddStateEvent.Error -> model.invokeOnErrorOccurred()
            is AddStateEvent.ThreeDs -> model.invokeReduceThreeDSChallenge()
            else -> model.invokeReduceOther(value)
        }
    }
}
