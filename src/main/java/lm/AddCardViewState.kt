/*
 * Models the card form as one immutable state, plus small sealed types for its lock, its button's
 * message and its one-shot events. Changes are made by copying the data class, and initial gives
 * the starting form. Whether the form is locked is read through isLocked, which only the
 * Interactive lock can set. The events are kept apart from the state so that they are not replayed
 * when the state is read again.
 */
package lm

import carddetails.CardDetails
import com.yandex.pay.base.presentation.features.cardsflow.cardbindingflow.addcard.contract.InteractiveState

/**
 * The card form as the card input screens render it: whether it may be edited ([lockState]), what
 * its main button offers ([message]), the typed card, the scanner option and the binding's progress.
 */
internal data class AddCardViewState(
    val lockState: AddCardLockState,
    val message: AddCardMessage,
    val cardDetails: CardDetails,
    val cardInputOptions: CardInputOptionsState,
    val loadingState: LoadingState,
    val actionState: ActionState,
) {
    /**
     * initial builds a fresh state on every call.
     */
    companion object {
        /** An empty form open for typing, its button waiting for a complete card. */
        fun initial() = AddCardViewState(
            lockState = AddCardLockState.Unlocked,
            message = AddCardMessage.Hint,
            cardDetails = CardDetails.empty(),
            cardInputOptions = CardInputOptionsState(isScanAvailable = false),
            loadingState = LoadingState(isLoading = false),
            actionState = ActionState(InteractiveState.USER_INPUT, clearScannerResult = false),
        )
    }
}

/** Whether the form may be edited: open, shown masked (the card is complete), or held while the card is bound. */
internal sealed class AddCardLockState {
    /**
     * Only Interactive can report true; Unlocked and Masked keep this false, so a masked form
     * still counts as unlocked.
     */
    open val isLocked: Boolean get() = false

    /**
     * Objects, so lock states carry no data and compare by identity.
     */
    object Unlocked : AddCardLockState()

    object Masked : AddCardLockState()

    data class Interactive(val interactiveState: InteractiveState) : AddCardLockState() {
        /**
         * Interactive(LOCK_USER_ACTIONS) locks the form; any other InteractiveState leaves it
         * unlocked.
         */
        override val isLocked: Boolean get() = interactiveState == InteractiveState.LOCK_USER_ACTIONS
    }
}

/** What the main button offers: a hint to finish the card, the complete card to go on with, the binding running, or its error. */
internal sealed class AddCardMessage {
    object Hint : AddCardMessage()
    object CardReady : AddCardMessage()
    object Loading : AddCardMessage()
    object Error : AddCardMessage()
}

/** What the form tells the screen once: the binding failed, or which field takes the focus. */
internal sealed class AddCardEvent {
    object ShowError : AddCardEvent()
    object CardNumberFocused : AddCardEvent()
    object ExpirationDateFocused : AddCardEvent()
    object CvvFocused : AddCardEvent()
}

/**
 * Whether the card scanner can be offered; initial sets this to false.
 */
internal data class CardInputOptionsState(val isScanAvailable: Boolean)

internal data class LoadingState(val isLoading: Boolean)

/** Whether the user may act on the form, and whether the scanner's last result is to be cleared. */
internal data class ActionState(val actionState: InteractiveState, val clearScannerResult: Boolean)
