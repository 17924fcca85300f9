/*
 * Handles a raw card-number edit. It normalizes the input, returns early if the value equals the
 * stored number, and otherwise reduces with focused set from the validation result.
 */
package com.yandex.pay.base.presentation.features.cardsflow.cardbindingflow.addcard.base

import carddetails.CardNumberNormalizer
import com.yandex.pay.core.mvi.components.reduce
import store.StoreScope
import state.AddCardState

internal suspend fun StoreScope<AddCardState>.onCardNumberChanged(
    model: BaseAddCardViewModel,
    rawValue: String
) {
    val value = CardNumberNormalizer.normalize(rawValue = rawValue)
    val currentValue = model.invokeGetCurrentFormState().cardDetails.cardNumberInput.value
    if (currentValue == value) return
    // A valid number is passed in as focused. If the form is unlocked, the reducer then shows the
    // proceed tooltip.
    val focused = model.validationFacade.isValid(value)
    reduce(OnCardNumberChangedReducer(model, value, focused))
}
