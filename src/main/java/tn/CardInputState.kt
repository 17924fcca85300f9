/*
 * The card input screen's state. It satisfies AddCardState by exposing addCardUiState as
 * formState, and it holds a CardInputPart that defaults to Empty.
 */
package tn

import android.graphics.drawable.Drawable
import com.yandex.pay.base.presentation.features.payment.SummaryState
import km.AddCardState
import lm.AddCardViewState

/** The card input screen: the card form and, above it, the payment it is for ([inputModel]). */
internal data class CardInputState(
    val addCardUiState: AddCardViewState,
    val inputModel: CardInputPart = CardInputPart.Empty,
) : AddCardState {
    /**
     * Computed from addCardUiState, so a copy with a new form state updates formState too.
     */
    override val formState: AddCardViewState get() = addCardUiState
}

/** The payment above the form: not known yet, or the order's summary with the user's avatar. */
internal sealed class CardInputPart {
    object Empty : CardInputPart()

    data class Summary(
        val model: SummaryState,
        val showLegalInfo: Boolean,
        val avatar: Drawable?,
    ) : CardInputPart()
}
