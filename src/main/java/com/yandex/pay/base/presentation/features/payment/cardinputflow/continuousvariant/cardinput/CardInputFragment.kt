/*
 * Provides the continuous card-input variant of the base fragment. Form state and events come from
 * a ContinuousCardInputViewModel, while a selected card goes to the graph view model, which
 * handles binding and navigation. Both view models are built from the same component under the
 * card input graph id.
 */
package com.yandex.pay.base.presentation.features.payment.cardinputflow.continuousvariant.cardinput

import wi.NewCardData
import di.cardInputComponent
import com.yandex.pay.base.architecture.boilerplates.injectedViewModel
import com.yandex.pay.base.architecture.boilerplates.injectedViewModelGraph
import com.yandex.pay.base.presentation.features.payment.cardinputflow.common.BasePaymentCardInputFragment
import com.yandex.pay.base.presentation.features.payment.cardinputflow.common.BasePaymentCardInputViewModel
import dp.CardInputViewModelContract
import lm.AddCardEvent
import tn.CardInputState
import di.CardInputComponent
import graphs.NavGraphIds
import viewmodel.ContinuousCardInputViewModel

internal class CardInputFragment : BasePaymentCardInputFragment() {

    private val cardViewModel by injectedViewModel<ContinuousCardInputViewModel, CardInputComponent>(
        NavGraphIds.cardInputGraph, { cardInputComponent() },
    ) { cardInputViewModelProvider() }

    // Scoped to the navigation graph's back stack entry.
    private val graphViewModel by injectedViewModelGraph<CardInputContinuousViewModelGraph, CardInputComponent>(
        NavGraphIds.cardInputGraph, { cardInputComponent() },
    ) { graphProvider() }

    /**
     * store and viewModel both resolve to the same cardViewModel instance, so the base fragment
     * reads state from and sends events to one object.
     */
    override val store: CardInputViewModelContract<CardInputState, AddCardEvent>
        get() = viewModel

    override val viewModel: BasePaymentCardInputViewModel
        get() = cardViewModel

    /**
     * Hands binding to the graph view model. Selecting another card cancels collection of the
     * earlier binding.
     */
    override fun onCardSelected(newCard: NewCardData) {
        graphViewModel.addCard(newCard)
    }
}
