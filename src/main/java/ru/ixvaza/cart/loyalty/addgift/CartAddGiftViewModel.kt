/*
 * Runs a cart screen that attaches a gift card. The user enters a card number and continues, which
 * sends an SMS to the user's phone. The SMS code is checked, then the gift card, and, if the card
 * asks for one, a CVC. A correct CVC result is stored in loyaltyStorage before the screen closes.
 * UI state flows through reduce, with activeView switching between DEFAULT, SMS and CVC. The
 * fields giftCardCode and selectedPrivilege carry data from checkGiftCard to the CVC check, so the
 * gift-card check has to run first.
 */
package ru.ixvaza.cart.loyalty.addgift

import androidx.lifecycle.viewModelScope
import cartgift.CartAddGiftEffect
import cartgift.CartAddGiftIntent
import cartgift.CartAddGiftUiState
import extensions.orDefault
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import navigation.Destinations
import ru.ixvaza.cart.loyalty.addgift.mvi.ActiveView
import ru.ixvaza.compose.base.ComposeViewModel
import ru.ixvaza.app.domain.repository.AuthorizeRepository
import ru.ixvaza.repo.cart.CartRepository
import ru.ixvaza.repo.cart.LoyaltyStorage
import ru.ixvaza.repo.cart.data.loyalty.ui.LoyaltyPrivilege
import ru.ixvaza.vibrator.TPVibrator

class CartAddGiftViewModel(
    private val cartRepository: CartRepository,
    private val authorizeRepository: AuthorizeRepository,
    private val loyaltyStorage: LoyaltyStorage,
    private val destinations: Destinations,
    private val vibrator: TPVibrator
) : ComposeViewModel<CartAddGiftUiState>(CartAddGiftUiState()) {

    /**
     * Handles any coroutine failure by clearing the isLoading flag and showing the error message.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, _ ->
        viewModelScope.launch {
            reduce { stateValue.copy(isLoading = false) }
            mutableEffects.send(CartAddGiftEffect.ShowMessageEffect)
        }
    }
    /**
     * Holds the running resend countdown; startCodeTimer cancels it before starting a new one, so
     * only one countdown writes codeTimer at a time.
     */
    private var job: Job? = null
    /**
     * Set by checkGiftCard and later sent to checkCVC; it stays empty until a gift-card check has
     * run.
     */
    private var giftCardCode = ""
    /**
     * Filled only by a successful gift-card check; while it is null, the CVC check sends the
     * account through orDefault.
     */
    private var selectedPrivilege: LoyaltyPrivilege? = null

    init {
        // The screen always opens on the card-entry view.
        viewModelScope.launch(exceptionHandler) {
            reduce { stateValue.copy(activeView = ActiveView.DEFAULT) }
        }
    }

    /**
     * This is the single entry point for UI intents, and each branch forwards to one private
     * handler.
     */
    fun onAction(action: CartAddGiftIntent) {
        when (action) {
            is CartAddGiftIntent.CardFieldChanged -> handleTextFieldChange(action.text)
            CartAddGiftIntent.CardClicked -> goBack()
            CartAddGiftIntent.GiftSelected -> handleContinueClick()
            is CartAddGiftIntent.SmsCodeChanged -> handleSmsCodeChanged(action.code)
            is CartAddGiftIntent.SmsCodeSubmitted -> submitCouponSmsCode(action.code)
            is CartAddGiftIntent.SmsDismissed -> resendSmsCode()
            is CartAddGiftIntent.CvcCodeChanged -> handleCvcTextFieldChange(action.code)
            CartAddGiftIntent.CvcDismissed -> handleContinueCvcClick()
        }
    }

    private fun checkCouponSmsCode(code: String) {
        viewModelScope.launch(exceptionHandler) {
            reduce { stateValue.copy(isLoading = true) }

            // The loading flag is cleared before branching, so both outcomes end with loading off;
            // on success the gift-card check runs in its own coroutine.
            val result = cartRepository.checkCouponSmsCode(authorizeRepository.userPhone, code)
            reduce { stateValue.copy(isLoading = false) }

            if (result.success) {
                checkGiftCard(code)
            } else {
                // With smsAttempts at 3, two failures bring it to 1. The third failure returns to
                // DEFAULT instead of decrementing.
                val attempts = stateValue.smsAttempts
                if (attempts > 1) {
                    reduce { stateValue.copy(smsAttempts = attempts - 1, showSnackbar = true) }
                } else {
                    reduce { stateValue.copy(activeView = ActiveView.DEFAULT, showSnackbar = true) }
                }
            }
        }
    }

    private fun checkGiftCard(code: String) {
        giftCardCode = code
        viewModelScope.launch(exceptionHandler) {
            val result = cartRepository.checkGiftCard(
                authorizeRepository.userPhone,
                code,
                stateValue.cardNumber
            )

            if (result.success) {
                selectedPrivilege = result.data
                // A card that needs a CVC opens the CVC view, and handleContinueCvcClick finishes
                // the flow; any other card leaves the screen at once.
                if (result.data.cvcRequired) {
                    reduce { stateValue.copy(activeView = ActiveView.CVC) }
                } else {
                    navigateUp()
                }
            } else {
                // On failure activeView is left as it was, so the user stays on the current view.
                mutableEffects.send(CartAddGiftEffect.HideMessageEffect)
                reduce { stateValue.copy(isLoading = false) }
            }
        }
    }

    private fun goBack() {
        navigate(destinations.startTrx())
    }

    private fun handleContinueClick() {
        // The loading flag is raised in its own coroutine, while sendSmsToConfirmUser launches
        // another; that coroutine clears the flag once its request returns.
        viewModelScope.launch(exceptionHandler) {
            reduce { stateValue.copy(isLoading = true) }
        }
        sendSmsToConfirmUser()
    }

    private fun handleContinueCvcClick() {
        viewModelScope.launch(exceptionHandler) {
            try {
                val result = cartRepository.checkCVC(
                    authorizeRepository.userPhone,
                    giftCardCode,
                    stateValue.cardNumber,
                    stateValue.cvc,
                    selectedPrivilege?.account.orDefault()
                )
                // Only a response that succeeds and also confirms the CVC is stored before the
                // screen closes.
                if (result.success && result.data.cvcIsCorrect) {
                    loyaltyStorage.putResult(result)
                    mutableEffects.send(CartAddGiftEffect.NavigateBackEffect)
                } else {
                    handleCvcError()
                }
            } catch (e: retrofit2.HttpException) {
                // Only HTTP 500 counts as a failed CVC attempt. Other HTTP errors are caught here
                // and never reach exceptionHandler, so the state stays unchanged.
                if (e.code() == 500) handleCvcError()
            }
        }
    }

    private suspend fun handleCvcError() {
        // This mirrors the SMS counter: at 1 remaining, a failure returns to DEFAULT and clears
        // the attempts text. The vibration runs in both branches.
        if (stateValue.cvcAttempts > 1) {
            reduce { copy(cvcAttempts = cvcAttempts - 1) }
        } else {
            reduce {
                stateValue.copy(
                    activeView = ActiveView.DEFAULT,
                    cvcAttemptsLeftText = ""
                )
            }
        }
        vibrator.vibrate(TPVibrator.Style.Medium)
    }

    fun setGiftCardFromBarcode(code: String) {
        viewModelScope.launch(exceptionHandler) {
            // A scanned barcode fills cardLastNumber, the same field that typed input fills.
            reduce { stateValue.copy(cardLastNumber = code) }
        }
    }

    private fun handleCvcTextFieldChange(code: String) {
        viewModelScope.launch(exceptionHandler) {
            reduce { stateValue.copy(cvc = code) }
        }
    }

    private fun resendSmsCode() {
        sendSmsToConfirmUser()
    }

    private fun handleSmsCodeChanged(code: String) {
        viewModelScope.launch {
            // Typing a new code hides the snackbar left by a failed SMS check.
            reduce { stateValue.copy(smsCode = code, showSnackbar = false) }
        }
    }

    private fun submitCouponSmsCode(code: String) {
        checkCouponSmsCode(code)
    }

    private fun handleTextFieldChange(text: String) {
        viewModelScope.launch(exceptionHandler) {
            // Editing the card number also sends the view back to DEFAULT.
            reduce { copy(activeView = ActiveView.DEFAULT, cardLastNumber = text) }
        }
    }

    private fun openLoyaltySmsView() {
        viewModelScope.launch(exceptionHandler) {
            reduce { stateValue.copy(activeView = ActiveView.SMS, phone = authorizeRepository.userPhone) }
            // The countdown starts only after the SMS view is shown, which happens only after a
            // successful send.
            startCodeTimer()
        }
    }

    private fun sendSmsToConfirmUser() {
        viewModelScope.launch(exceptionHandler) {
            val result = cartRepository.sendSmsToConfirmUser(authorizeRepository.userPhone)
            reduce { stateValue.copy(isLoading = false) }

            // On failure, loading is already off; the error message and vibration are the only
            // feedback.
            if (result.success)
                openLoyaltySmsView()
            else {
                mutableEffects.send(CartAddGiftEffect.ShowMessageEffect)
                vibrator.vibrate(TPVibrator.Style.Medium)
            }
        }
    }

    private fun startCodeTimer() {
        job?.cancel()
        job = viewModelScope.launch(exceptionHandler) {
            // codeTimer shows 30, 29 and so on down to 1, one second apart. After the thirtieth
            // delay timer is 0, so resend becomes available about 30 seconds in, and codeTimer is
            // never set to 0.
            var timer = 30
            reduce { stateValue.copy(isResendAvailable = false) }
            // Counts the resend timer down once per second
            while (true) {
                if (timer > 0) {
                    reduce { stateValue.copy(codeTimer = timer) }
                    timer--
                    delay(1000L)
                } else {
                    reduce { stateValue.copy(isResendAvailable = true) }
                    break
                }
            }
            job?.cancel()
        }
    }
}
