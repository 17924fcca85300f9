/*
 * Runs the add-card form as a store: each input callback (card number, expiry, CVV, focus, NFC
 * result) runs inside an intent block, checks the field through ValidationFacade, and reduces
 * formState through a private reducer that hands the result to the subclass's updateState.
 * Construction starts three long-running intents: one watches the card list, one checks NFC
 * support, and one follows the binding interactor's state. That last intent turns 3DS challenges,
 * errors and other steps into lock, loading and message changes. Subclasses supply only
 * updateState. buildCardDetails reads the finished form and needs a valid expiry date.
 */
package com.yandex.pay.base.presentation.features.cardsflow.cardbindingflow.addcard.base

import android.text.Editable
import com.yandex.pay.base.core.usecases.cardbinding.CardBindingInteractor
import com.yandex.pay.base.core.usecases.cards.GetCardsUseCase
import com.yandex.pay.base.core.usecases.nfc.IsNfcSupportedAndRequiredUseCase
import com.yandex.pay.base.presentation.features.nfc.NfcResult
import com.yandex.pay.core.mvi.components.intent
import com.yandex.pay.core.mvi.components.reduce
import com.yandex.pay.core.mvi.components.sendSideEffect
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import bl.PopupNfcHintCache
import dp.CardInputViewModelContract
import store.ReducerScope
import store.StoreConfig
import eo.NfcScannerScreen
import fp.Router
import km.AddCardState
import lm.ActionState
import lm.AddCardEvent
import lm.AddCardMessage
import lm.AddCardViewState
import nm.CardNumberFormatter
import nm.ExpirationDateFormatter
import nm.ExpirationDateParser
import carddetails.CardDetails
import carddetails.ValidatedField
import com.yandex.pay.base.R
import com.yandex.pay.base.presentation.features.cardsflow.cardbindingflow.addcard.contract.InteractiveState
import lm.AddCardLockState
import lm.CardInputOptionsState
import lm.LoadingState
import nm.CardNetworkImageFacade
import wi.CardItem
import no.CardStatus
import no.ExpirationDateValue
import no.isValid
import om.ValidationFacade
import ri.invoke
import wi.AddStateEvent
import wi.NewCardData

/**
 * S must carry a formState. Every reducer in this class rebuilds S through updateState, so the
 * subclass decides how the form sits inside its wider state.
 */
internal abstract class BaseAddCardViewModel<S : AddCardState> internal constructor(
    storeConfig: StoreConfig,
    router: Router,
    initialState: S,
    private val cardBindingInteractor: CardBindingInteractor,
    private val validationFacade: ValidationFacade,
    private val networkImageFacade: CardNetworkImageFacade,
    private val cardNumberFormatter: CardNumberFormatter,
    private val expirationDateFormatter: ExpirationDateFormatter,
    private val expirationDateParser: ExpirationDateParser,
    private val getCardsUseCase: GetCardsUseCase,
    private val isNfcSupportedAndRequiredUseCase: IsNfcSupportedAndRequiredUseCase,
    private val popupNfcHintCache: PopupNfcHintCache
) : CardInputViewModelContract<S, AddCardEvent>(initialState, storeConfig, router) {

    /**
     * Runs in the base constructor, so the three observers are launched before any subclass
     * initializer runs.
     */
    init {
        init()
    }

    /**
     * Must return state with its form replaced by updatedFormState and everything else kept. All
     * reducers below go through it, so dropping fields here would lose them on every input.
     */
    protected abstract fun updateState(
        state: S,
        updatedFormState: AddCardViewState
    ): S

    private fun init() {
        observeCards()
        detectNfc()
        observeAddState()
    }

    /**
     * Reads the store's value at the moment of the call. Inside one intent, a read after a reduce
     * sees the reduced form, and a read before it sees the old one.
     */
    private fun getCurrentFormState(): AddCardViewState {
        return store.state.value.formState
    }

    private fun detectNfc() {
        intent {
            // Only a true result turns on the scan option. On false the form's scan option is left
            // as it was.
            val nfcSupported = isNfcSupportedAndRequiredUseCase.execute(Unit)
            if (nfcSupported) {
                reduce { nfcDetectedReducer() }
            }
        }
    }

    private fun observeAddState() {
        intent {
            // collect suspends for as long as the interactor's state flow lives, so this intent
            // stays open and routes every event in order.
            cardBindingInteractor.state
                .collect {
                    when {
                        // A Progress that carries a challenge goes to the 3DS reducer. A Progress
                        // with a null challenge falls through to reduceOther, which locks the form
                        // in the same way.
                        it is AddStateEvent.Progress && it.challenge != null -> reduceThreeDSChallenge()
                        // Error and Failure share one path: a ShowError side effect, then a timed
                        // reset.
                        it is AddStateEvent.Error || it is AddStateEvent.Failure -> onErrorOccurred()
                        else -> reduceOther(it)
                    }
                }
        }
    }

    /**
     * Each routed event is reduced in its own intent rather than inside the collecting one.
     */
    private fun reduceOther(it: AddStateEvent) {
        intent {
            reduce {
                reduceOtherReducer(it)
            }
        }
    }

    private fun reduceThreeDSChallenge() {
        intent {
            reduce {
                threeDSChallengeReducer()
            }
        }
    }

    private fun onErrorOccurred() {
        handleError()
    }

    /**
     * The side effect goes out first. The form is then unlocked with loading off and message
     * Error. After 3000 ms errorResetReducer restores Hint or CardReady, but only if the message
     * is still Error. For example, if the user edits a field within those 3 s, that edit already
     * replaced the message and the reset leaves it alone.
     */
    private fun handleError() {
        intent {
            sendSideEffect(AddCardEvent.ShowError)
            reduce { errorShownReducer() }
            // Keep the error on screen for a while before resetting it
            delay(3000L)
            reduce { errorResetReducer() }
        }
    }

    private fun observeCards() {
        intent {
            getCardsUseCase()
                .catch {
                    // An exception from the card flow is passed to observeCardsError, and the flow
                    // then completes, so no further card lists are reduced.
                    observeCardsError(it)
                }
                .collect {
                    // cardsReducer returns the state unchanged, so card emissions never alter the
                    // form.
                    reduce { cardsReducer(it) }
                }
        }
    }

    fun formatCardNumber(input: String): String {
        return cardNumberFormatter.format(input)
    }

    /**
     * Changes the Editable in place. No store state is touched.
     */
    fun applyExpirationFormat(editable: Editable, resetEditedParts: Boolean) {
        expirationDateFormatter.format(editable, resetEditedParts)
    }

    /**
     * Throws IllegalArgumentException when the stored expiry is not Valid, so call it only once
     * the form is ready. Spaces are stripped from the PAN ("4111 1111 1111 1111" becomes
     * "4111111111111111"), and the CVV is passed as stored.
     */
    fun buildCardDetails(): NewCardData {
        val cardDetails = getCurrentFormState().cardDetails

        val expirationDate = cardDetails.expirationDate.value
        require(expirationDate is ExpirationDateValue.Valid) { "Expiry Date must be non empty!" }

        return NewCardData(
            pan = cardDetails.cardNumber.value.replace(" ", ""),
            month = expirationDate.month.toString(),
            year = expirationDate.year.toString(),
            csc = cardDetails.cvv.value
        )
    }

    fun onCardNumberChanged(newCardNumber: String) {
        intent {
            val cardNumber = newCardNumber
            // The readiness flag uses the new number together with the stored expiry and CVV
            // values. All three checks are passed explicitly, so the default parameters are not
            // used here.
            val cardStatus = allFieldsAreValid(
                getCurrentFormState().cardDetails,
                validationFacade.isCardNumberValid(cardNumber),
                validationFacade.isExpirationDateValid(getCurrentFormState().cardDetails.expirationDate.value),
                validationFacade.isCvvValid(getCurrentFormState().cardDetails.cvv.value)
            )
            // fetchNetworkImage runs on the already reduced state, so the card icon is chosen from
            // the number as typed, spaces included.
            reduce {
                cardNumberChangedReducer(cardNumber, cardStatus)
                    .fetchNetworkImage(cardNumber)
            }
        }
    }

    /**
     * The reduce runs before the side effect, so a Masked form is already unlocked when
     * CardNumberFocused is sent.
     */
    fun onCardNumberFocus() {
        intent {
            reduce { cardNumberFocusReducer() }
            sendSideEffect(AddCardEvent.CardNumberFocused)
        }
    }

    fun onExpirationDateFocus() {
        intent {
            reduce { expirationDateFocusReducer() }
            sendSideEffect(AddCardEvent.ExpirationDateFocused)
        }
    }

    fun onCvvChanged(newCvv: String) {
        intent {
            val cvv = newCvv
            // Despite its name, this is the whole form's readiness flag, not the CVV's own status.
            val cvvStatus = allFieldsAreValid(
                getCurrentFormState().cardDetails,
                validationFacade.isCardNumberValid(getCurrentFormState().cardDetails.cardNumber.value),
                validationFacade.isExpirationDateValid(getCurrentFormState().cardDetails.expirationDate.value),
                validationFacade.isCvvValid(cvv)
            )
            reduce { cvvChangedReducer(cvv, cvvStatus) }
        }
    }

    fun onCvvFocus() {
        intent {
            reduce { cvvFocusReducer() }
            sendSideEffect(AddCardEvent.CvvFocused)
        }
    }

    fun onExpirationDateChanged(newExpirationDate: String) {
        intent {
            val dateParts = expirationDateParser.parse(newExpirationDate)

            // Re-entering text that parses to the stored value is ignored, so neither status nor
            // message changes.
            if (getCurrentFormState().cardDetails.expirationDate.value != dateParts) {
                val expirationDateValid = validationFacade.isExpirationDateValid(dateParts)

                reduce { expirationDateChangedReducer(dateParts, expirationDateValid) }

                // Move focus to the CVV field once a valid date has been entered
                if (expirationDateValid && getCurrentFormState().message is AddCardMessage.Hint) {
                    // This check reads the state after the reduce. The message is Hint only while
                    // some other field is not valid; once all three pass it is CardReady, and
                    // focus stays put.
                    sendSideEffect(AddCardEvent.CvvFocused)
                }
            }
        }
    }

    fun onFragmentTouch() {
        intent {
            reduce {
                fragmentTouchReducer()
            }
        }
    }

    /**
     * The defaults read the stored field statuses. errorResetReducer and
     * expirationDateChangedReducer rely on them, while the change handlers pass all three flags.
     */
    private fun allFieldsAreValid(
        cardDetails: CardDetails,
        cardNumberValid: Boolean = isValid(cardDetails.cardNumber.status),
        expirationDateValid: Boolean = isValid(cardDetails.expirationDate.status),
        cvvValid: Boolean = isValid(cardDetails.cvv.status)
    ): Boolean {
        return cardNumberValid && expirationDateValid && cvvValid
    }

    /**
     * A false flag yields Invalid carrying the given string resource for the error text.
     */
    private fun createStatus(valid: Boolean, errorRes: Int): CardStatus {
        return if (valid) {
            CardStatus.Valid
        } else {
            CardStatus.Invalid(errorRes)
        }
    }

    fun onProceedToDetails() {
        intent {
            reduce {
                proceedToDetailsReducer()
            }
        }
    }

    fun onOpenNfcScanner() {
        intent {
            // Only navigates. The form state is not changed.
            router.navigateToDestination(NfcScannerScreen::class.java)
        }
    }

    fun onNfcResult(result: NfcResult) {
        intent {
            reduce {
                nfcResultReducer()
            }
            // Starts a new intent, so the CVV focus reduce and the CvvFocused event follow the NFC
            // reduce.
            onCvvFocus()
        }
    }

    private fun reduceState(scope: ReducerScope<S>): S {
        // This call records the NFC hint as shown from inside a reducer, as a side effect.
        popupNfcHintCache.setShown(true)
        // Keeps the current action but sets clearScannerResult, leaving the rest of the form as it
        // was.
        return updateState(
            state = scope.state,
            updatedFormState = scope.state.formState.copy(
                actionState = ActionState(
                    actionState = scope.state.formState.actionState.actionState,
                    clearScannerResult = true
                )
            )
        )
    }

    // ------ The form's reducers: each gives the screen's state with its card form changed ------

    private fun ReducerScope<S>.form(change: AddCardViewState.() -> AddCardViewState): S =
        updateState(state, state.formState.change())

    /** The button offers the card once all three fields pass, else it waits for them. */
    private fun messageFor(allValid: Boolean): AddCardMessage =
        if (allValid) AddCardMessage.CardReady else AddCardMessage.Hint

    /**
     * Only Masked becomes Unlocked. Interactive locks from an ongoing binding survive a field
     * focus.
     */
    private fun AddCardViewState.opened(): AddCardViewState =
        if (lockState is AddCardLockState.Masked) copy(lockState = AddCardLockState.Unlocked) else this

    private fun ReducerScope<S>.nfcDetectedReducer(): S = form {
        // Replaces the input options wholesale with scan available.
        copy(cardInputOptions = CardInputOptionsState(isScanAvailable = true))
    }

    // The bank's page takes over: the form stays held until the binding ends.
    private fun ReducerScope<S>.threeDSChallengeReducer(): S = form {
        copy(
            lockState = AddCardLockState.Interactive(InteractiveState.LOCK_USER_ACTIONS),
            loadingState = LoadingState(isLoading = true),
            message = AddCardMessage.Loading,
        )
    }

    private fun ReducerScope<S>.errorShownReducer(): S = form {
        // The form is opened again so the user can correct the card while the error shows.
        copy(lockState = AddCardLockState.Unlocked, loadingState = LoadingState(isLoading = false), message = AddCardMessage.Error)
    }

    private fun ReducerScope<S>.errorResetReducer(): S = form {
        // Recomputes readiness from the stored statuses. For example, with all three fields Valid
        // the message becomes CardReady.
        if (message is AddCardMessage.Error) copy(message = messageFor(allFieldsAreValid(cardDetails))) else this
    }

    // The form needs nothing of the user's cards; it keeps its state whatever they are.
    @Suppress("UNUSED_PARAMETER")
    private fun ReducerScope<S>.cardsReducer(cards: List<CardItem>?): S = state

    private fun ReducerScope<S>.cardNumberChangedReducer(cardNumber: String, allValid: Boolean): S = form {
        val digits = cardNumber.replace(" ", "")
        val valid = validationFacade.isCardNumberValid(digits)
        // A number shorter than the usual sixteen digits is still being typed: no error yet.
        val status = if (!valid && digits.length < CARD_NUMBER_LENGTH) CardStatus.Empty else createStatus(valid, R.string.ypay_card_number_invalid)
        // Any number edit sets Unlocked, whatever lock state the form had.
        copy(cardDetails = cardDetails.copy(cardNumber = ValidatedField(cardNumber, status)), message = messageFor(allValid), lockState = AddCardLockState.Unlocked)
    }

    private fun S.fetchNetworkImage(cardNumber: String): S =
        updateState(this, formState.copy(cardDetails = formState.cardDetails.copy(cardIcon = networkImageFacade.imageFor(cardNumber))))

    private fun ReducerScope<S>.cardNumberFocusReducer(): S = form { opened() }

    private fun ReducerScope<S>.expirationDateFocusReducer(): S = form { opened() }

    private fun ReducerScope<S>.cvvFocusReducer(): S = form { opened() }

    private fun ReducerScope<S>.cvvChangedReducer(cvv: String, allValid: Boolean): S = form {
        // Fewer than three characters count as unfinished: "12" is Empty, while "123" is
        // validated.
        val status = if (cvv.length < CVV_MIN_LENGTH) CardStatus.Empty else createStatus(validationFacade.isCvvValid(cvv), R.string.ypay_card_cvv_invalid)
        copy(cardDetails = cardDetails.copy(cvv = ValidatedField(cvv, status)), message = messageFor(allValid))
    }

    private fun ReducerScope<S>.expirationDateChangedReducer(dateParts: ExpirationDateValue, valid: Boolean): S = form {
        // A partial parse (not Valid) shows no error. Readiness is computed from the updated
        // details, so the new date's status counts.
        val status = if (dateParts is ExpirationDateValue.Valid) createStatus(valid, R.string.ypay_expiration_date_invalid) else CardStatus.Empty
        val details = cardDetails.copy(expirationDate = ValidatedField(dateParts, status))
        copy(cardDetails = details, message = messageFor(allFieldsAreValid(details)))
    }

    // A touch while the card is being bound changes nothing: the form stays held.
    private fun ReducerScope<S>.fragmentTouchReducer(): S = state

    private fun ReducerScope<S>.proceedToDetailsReducer(): S = form {
        // The form is masked only when all fields passed, that is, when the message is CardReady.
        if (message is AddCardMessage.CardReady) copy(lockState = AddCardLockState.Masked) else this
    }

    private fun ReducerScope<S>.nfcResultReducer(): S = reduceState(this)

    /** The binding's other steps: held while it runs, open again once the card is added. */
    private fun ReducerScope<S>.reduceOtherReducer(event: AddStateEvent): S = when (event) {
        // Success still holds the form locked and loading. Only Added releases it.
        AddStateEvent.Loading, is AddStateEvent.Progress, is AddStateEvent.Success -> form {
            copy(
                lockState = AddCardLockState.Interactive(InteractiveState.LOCK_USER_ACTIONS),
                loadingState = LoadingState(isLoading = true),
                message = AddCardMessage.Loading,
            )
        }
        is AddStateEvent.Added -> form {
            // Loading stops and the card is shown masked as ready.
            copy(lockState = AddCardLockState.Masked, loadingState = LoadingState(isLoading = false), message = AddCardMessage.CardReady)
        }
        else -> state
    }

    companion object {
        /**
         * Threshold below which a failing card number counts as still being typed rather than
         * invalid.
         */
        private const val CARD_NUMBER_LENGTH = 16
        /**
         * Shorter CVV input is kept Empty, so no error is shown yet.
         */
        private const val CVV_MIN_LENGTH = 3
    }

}
