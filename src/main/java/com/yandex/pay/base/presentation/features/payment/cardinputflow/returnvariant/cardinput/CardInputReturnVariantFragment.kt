/*
 * Specializes the shared payment card-input screen for the return-variant flow. Two view models
 * come from the same card input component under the return-variant graph. The screen model drives
 * input state and events through store, while the graph-level model receives selected cards and
 * starts adding them.
 */
package com.yandex.pay.base.presentation.features.payment.cardinputflow.returnvariant.cardinput

import cardinput.CardInputReturnVariantViewModel
import wi.NewCardData
import di.cardInputComponent
import lm.AddCardEvent
import tn.CardInputState
import com.yandex.pay.base.architecture.boilerplates.injectedViewModel
import com.yandex.pay.base.architecture.boilerplates.injectedViewModelGraph
import com.yandex.pay.base.presentation.features.payment.cardinputflow.common.BasePaymentCardInputFragment
import com.yandex.pay.base.presentation.features.payment.cardinputflow.common.BasePaymentCardInputViewModel
import dp.CardInputViewModelContract
import graphs.NavGraphIds

internal class CardInputReturnVariantFragment : BasePaymentCardInputFragment() {
    /**
     * Declared with the base view-model type but built as CardInputReturnVariantViewModel from the
     * component's factory.
     */
    override val viewModel: BasePaymentCardInputViewModel by injectedViewModel<CardInputReturnVariantViewModel, di.CardInputComponent>(NavGraphIds.returnVariantGraph, { cardInputComponent() }) {
        cardInputReturnVariantViewModelFactory()
    }

    // Scoped to the navigation graph's back stack entry, shared across its screens
    private val graphViewModel by injectedViewModelGraph<CardInputReturnVariantViewModelGraph, di.CardInputComponent>(NavGraphIds.returnVariantGraph, { cardInputComponent() }) {
        cardInputReturnVariantViewModelGraphFactory()
    }

    /**
     * Adding the card goes to the graph-level model, shared across the graph's screens, not to
     * this screen's view model.
     */
    override fun onCardSelected(newCard: NewCardData) {
        graphViewModel.startAddCard(newCard)
    }

    /**
     * A getter returning viewModel, typed as a CardInputState/AddCardEvent contract.
     */
    override val store: CardInputViewModelContract<CardInputState, AddCardEvent>
        get() = viewModel
}
