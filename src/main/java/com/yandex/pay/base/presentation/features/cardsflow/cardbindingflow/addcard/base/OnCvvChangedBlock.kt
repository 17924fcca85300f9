/*
 * Handles a CVV input change. The input is normalized and compared with the CVV already in the
 * form. When it differs, validity is checked against the current card number and the normalized
 * CVV and flag are written through scope.reduce.
 */
package com.yandex.pay.base.presentation.features.cardsflow.cardbindingflow.addcard.base

import addcardstate.AddCardState
import addcardui.AddCardSideEffect
import carddata.normalize
import com.yandex.pay.core.mvi.components.reduce
import store.StoreScope

internal class OnCvvChangedBlock(
    private val cvv: String,
    private val model: BaseAddCardViewModel,
) : suspend StoreScope<AddCardState, AddCardSideEffect>.() -> Unit {
    override suspend fun invoke(scope: StoreScope<AddCardState, AddCardSideEffect>) {
        val normalizedCvv = cvv.normalize()
        // An unchanged CVV returns early, so repeated identical input triggers no validation and
        // no state update.
        if (model.getCurrentFormState().cardDetails.cvv.value == normalizedCvv) {
            return
        }

        // CVV validity depends on the card number. The number is read from
        // model.getCurrentFormState, not from the scope's state.
        val isValid = model.validationFacade.isCvvValid(
            normalizedCvv,
            model.getCurrentFormState().cardDetails.cardNumber.value,
        )

        // This writes the cvv and valid fields of the view state directly, not through
        // model.updateState.
        scope.reduce {
            copy(viewState = viewState.copy(cvv = normalizedCvv, valid = isValid))
        }
    }

}
