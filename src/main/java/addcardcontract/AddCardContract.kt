/*
 * Types that describe the add-card form: its lock, button, user, options, card and field state,
 * all gathered in AddCardViewState, plus the one-off effects the store sends.
 */
package addcardcontract

import com.yandex.pay.base.presentation.features.cardsflow.cardbindingflow.addcard.contract.InteractiveState
import no.CardDetails

/** How the card fields of the add-card form are shown. */
internal sealed class AddCardLockState {
    /** The fields are open for typing. */
    object Editing : AddCardLockState()

    /** The number is shown masked, the form is collapsed. */
    object Masked : AddCardLockState()

    /**
     * The store sets this with LOCK_USER_ACTIONS while a binding is running.
     */
    data class Locked(val state: InteractiveState) : AddCardLockState()
}

/** What the form's main button says and does. */
internal sealed class AddCardMessage {
    /** The form is not complete yet: the button waits. */
    object Hint : AddCardMessage()

    /** The form is complete: the button adds the card ([action] runs first). */
    data class Payment(val action: (() -> Unit)?) : AddCardMessage()

    /** The card is being added. */
    object Loading : AddCardMessage()
}

/**
 * scanAvailable follows the store's NFC check and stays false until that check answers.
 */
internal data class AddCardOptionsState(val scanAvailable: Boolean)

/**
 * hasCards is true when the user already has at least one card; canSubmit turns false while a
 * binding runs.
 */
internal data class AddCardUserDetails(val hasCards: Boolean, val canSubmit: Boolean)

/** The number, expiry (MMYY) and CVC as typed. */
internal data class AddCardFields(val number: String = "", val expiration: String = "", val cvv: String = "")

internal data class AddCardViewState(
    val lockState: AddCardLockState,
    val message: AddCardMessage,
    val userDetails: AddCardUserDetails,
    val options: AddCardOptionsState,
    val cardDetails: CardDetails,
    val fields: AddCardFields,
)

/**
 * One-off effects: move focus to a field, or report a failed binding.
 */
internal sealed class AddCardSideEffect {
    object FocusCardNumber : AddCardSideEffect()
    object FocusCvv : AddCardSideEffect()
    object FocusExpiration : AddCardSideEffect()
    object Error : AddCardSideEffect()
}
