/*
 * Keeps the add-card form's state and answers its events. Every field change runs through
 * validated, which works out the number's error and the button again from all three fields, so the
 * button never lags behind an edit. Three coroutines started at construction each keep one part up
 * to date: whether the user has cards, whether NFC scanning is offered, and the lock and errors
 * that follow the binding. The fragment reads the state through container, and focus moves arrive
 * as side effects.
 */
package addcardstore

import addcardcontract.AddCardFields
import addcardcontract.AddCardLockState
import addcardcontract.AddCardMessage
import addcardcontract.AddCardOptionsState
import addcardcontract.AddCardSideEffect
import addcardcontract.AddCardUserDetails
import addcardcontract.AddCardViewState
import addcardstate.AddCardState
import com.yandex.pay.base.R
import com.yandex.pay.base.core.usecases.cardbinding.CardBindingInteractor
import com.yandex.pay.base.core.usecases.cards.GetCardsUseCase
import com.yandex.pay.base.presentation.features.cardsflow.cardbindingflow.addcard.contract.InteractiveState
import com.yandex.pay.base.presentation.features.nfc.NfcResult
import com.yandex.pay.core.mvi.components.intent
import com.yandex.pay.core.mvi.components.reduce
import com.yandex.pay.core.mvi.components.sendSideEffect
import dp.CardInputViewModelContract
import eo.NfcScannerScreen
import flows.cardsStateFlow
import fp.Router
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.drop
import no.CardDetails
import om.ValidationFacade
import screens.AddCardConfirm3DSScreen
import store.StoreConfig
import wi.AddStateEvent
import wi.NewCardData

/**
 * The add-card form's store (AddCardFragment): checks the number, expiry and CVC as they are typed
 * by the card rules of [ValidationFacade], offers the main button once all three pass, and follows
 * the card's binding ([CardBindingInteractor]): locked while it runs, the bank's 3DS page when the
 * bank asks, the form again with an error when it fails.
 */
internal class AddCardStore(
    storeConfig: StoreConfig,
    router: Router,
    private val cardBindingInteractor: CardBindingInteractor,
    private val validationFacade: ValidationFacade,
    private val getCardsUseCase: GetCardsUseCase,
    private val isNfcAvailable: suspend () -> Boolean,
) : CardInputViewModelContract<AddCardState, AddCardSideEffect>(
    initialState = AddCardState(
        AddCardViewState(
            lockState = AddCardLockState.Editing,
            message = AddCardMessage.Hint,
            userDetails = AddCardUserDetails(hasCards = false, canSubmit = true),
            options = AddCardOptionsState(scanAvailable = false),
            cardDetails = CardDetails(CardDetails.Card(""), 0),
            fields = AddCardFields(),
        ),
    ),
    storeConfig = storeConfig,
    router = router,
) {

    /** The state as the fragment follows it alongside the keyboard. */
    class Container(val stateFlow: StateFlow<AddCardState>)

    /**
     * Exposes the same StateFlow the store updates, not a copy.
     */
    val container = Container(store.state)

    // The challenge whose page was opened, so a repeated progress event does not open it again.
    private var openedChallenge: String? = null

    /**
     * Starts the three followers at construction. Each copies only the fields it owns, so their
     * updates do not overwrite each other's parts.
     */
    init {
        observeCards()
        detectNfc()
        observeBinding()
    }

    private fun observeCards() = intent {
        // Errors in the cards stream are swallowed: the stream ends and hasCards keeps its last
        // value, which is false at the start. A null list and an empty list both mean no cards.
        getCardsUseCase.cardsStateFlow().catch { }.collect { cards ->
            reduce { state.update { copy(userDetails = userDetails.copy(hasCards = !cards.isNullOrEmpty())) } }
        }
    }

    private fun detectNfc() = intent {
        val available = isNfcAvailable()
        reduce { state.update { copy(options = AddCardOptionsState(scanAvailable = available)) } }
    }

    // The binding's state of the session is followed from the next change on: a binding that ended
    // before this form was opened (its error, its 3DS page) is not this form's.
    private fun observeBinding() = intent {
        cardBindingInteractor.state.drop(1).collect { event ->
            when (event) {
                // Loading and Progress lock the form, show progress on the button and block
                // submission.
                AddStateEvent.Loading, is AddStateEvent.Progress -> reduce {
                    state.update { copy(lockState = AddCardLockState.Locked(InteractiveState.LOCK_USER_ACTIONS), message = AddCardMessage.Loading, userDetails = userDetails.copy(canSubmit = false)) }
                }
                is AddStateEvent.Error, AddStateEvent.Failure -> {
                    // On failure the fields are validated again, which brings back the button that
                    // Loading replaced. The form then unlocks, and the Error effect follows.
                    reduce { state.update { validated(fields).copy(lockState = AddCardLockState.Editing, userDetails = userDetails.copy(canSubmit = true)) } }
                    sendSideEffect(AddCardSideEffect.Error)
                }
                else -> Unit
            }
            // Checked after the state update, for every event; a challenge with a different URL
            // opens the 3DS screen again.
            val challenge = (event as? AddStateEvent.Progress)?.challenge
            if (challenge != null && challenge.url != openedChallenge) {
                openedChallenge = challenge.url
                router.navigateToDestination(AddCardConfirm3DSScreen::class.java)
            }
        }
    }

    /**
     * Applies a change to the inner view state and wraps the result back into AddCardState.
     */
    private inline fun AddCardState.update(change: AddCardViewState.() -> AddCardViewState) = copy(uiState = uiState.change())

    /** The form for [fields]: the number's error once it is complete, and the button once all three pass. */
    private fun AddCardViewState.validated(fields: AddCardFields): AddCardViewState {
        // Example: if the facade accepts the number and the expiry but not an empty CVC, complete
        // is false and the message stays Hint.
        val numberValid = validationFacade.isCardNumberValid(fields.number)
        val complete = numberValid &&
            validationFacade.isExpirationDateValid(fields.expiration) &&
            validationFacade.isCvvValid(fields.cvv)
        // A 10-digit number that fails gets no error while it is still being typed; a 16-digit
        // number the facade rejects gets ypay_card_number_invalid.
        val numberError = when {
            numberValid || fields.number.length < MIN_NUMBER_LENGTH -> null
            else -> R.string.ypay_card_number_invalid
        }
        // The card details are rebuilt from the current number on every call.
        return copy(
            fields = fields,
            cardDetails = CardDetails(CardDetails.Card(fields.number), 0, numberError),
            message = if (complete) AddCardMessage.Payment(action = {}) else AddCardMessage.Hint,
        )
    }

    /**
     * Every edit applies its change to the current fields and then checks all three fields again,
     * not just the edited one.
     */
    private fun onFieldsChanged(change: AddCardFields.() -> AddCardFields) = intent {
        reduce { state.update { validated(fields.change()) } }
    }

    fun onCardNumberChanged(number: String) = onFieldsChanged { copy(number = number) }

    fun onExpirationChanged(expiration: String) = onFieldsChanged { copy(expiration = expiration) }

    fun onCvvChanged(cvv: String) = onFieldsChanged { copy(cvv = cvv) }

    /** A tap on the number opens the form for editing. */
    fun onTouch() = intent {
        // Only Masked opens to Editing. Editing and Locked stay as they are, so a tap cannot
        // unlock a running binding.
        reduce { state.update { if (lockState is AddCardLockState.Masked) copy(lockState = AddCardLockState.Editing) else this } }
    }

    /** A tap while the card is being added changes nothing: the form stays locked until the binding ends. */
    fun onTouchWhileLoading() = Unit

    fun onExpirationFocused() = intent {
        // Focusing the expiry while the number is invalid sends focus back to the number.
        if (!validationFacade.isCardNumberValid(state().fields.number)) sendSideEffect(AddCardSideEffect.FocusCardNumber)
    }

    fun onCvvFocused() = intent {
        val fields = state().fields
        // Checks in form order, the number first and then the expiry; when both are valid, focus
        // stays on the CVC.
        when {
            !validationFacade.isCardNumberValid(fields.number) -> sendSideEffect(AddCardSideEffect.FocusCardNumber)
            !validationFacade.isExpirationDateValid(fields.expiration) -> sendSideEffect(AddCardSideEffect.FocusExpiration)
        }
    }

    fun onBackClicked() = router.navigateBack()

    fun onScanClicked() = router.navigateToDestination(NfcScannerScreen::class.java)

    /** The scanned number and expiry go into the form; the CVC is typed next. */
    fun onNfcResult(result: NfcResult) = intent {
        // Replaces the number and the expiry, keeps the typed CVC, checks the fields again, and
        // then moves focus to the CVC.
        reduce { state.update { validated(fields.copy(number = result.cardNumber, expiration = result.date)) } }
        sendSideEffect(AddCardSideEffect.FocusCvv)
    }

    /** The card as the form holds it; called once the main button is offered, so the expiry is a valid MMYY. */
    fun getAddCardRequest(): NewCardData {
        // Reads the latest state directly, not through an intent. Example: expiry "1227" gives
        // month "12" and year "27".
        val fields = store.state.value.uiState.fields
        return NewCardData(
            pan = fields.number,
            month = fields.expiration.take(2),
            year = fields.expiration.takeLast(2),
            csc = fields.cvv,
        )
    }

    private fun state(): AddCardViewState = store.state.value.uiState

    /**
     * MIN_NUMBER_LENGTH is compared with the count of digits the number watcher sends.
     */
    private companion object {
        // Shorter numbers are still being typed: no error yet.
        const val MIN_NUMBER_LENGTH = 16
    }
}
