/*
 * Runs a gift-adding flow that shows a card-number form, an SMS code form or a CVC form, chosen by
 * the active view in the view model's state. Values are read from the view model's state flow, and
 * every user input goes back to it as an intent through onAction. One-off effects come on a
 * separate stream and are handled in a long-lived coroutine: leaving through the caller's
 * callback, showing an error snackbar or hiding the keyboard. One focus requester is shared by
 * whichever form is on screen.
 */
package ru.ixvaza.cart.loyalty.addgift.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import resources.Strings

import scroll.rememberNestedScrollConnection
import kotlinx.coroutines.flow.filterIsInstance

import ru.ixvaza.cart.loyalty.addgift.CartAddGiftViewModel
import ru.ixvaza.cart.loyalty.addgift.mvi.ActiveView
import ru.ixvaza.compose.components.snackbar.TPSnackbarHost
import ru.ixvaza.compose.components.snackbar.TPSnackbarHostState
import cartgift.CartAddGiftIntent
import cartgift.CartAddGiftEffect

import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun CartAddGiftScreen(
    viewModel: CartAddGiftViewModel,
    finishWithResult: () -> Unit
) {
    // Collected with lifecycle awareness, so the flow is observed only while the lifecycle is at
    // least started; each new state recomposes the screen and refreshes the values read below.
    val uiState = viewModel.mutableState.collectAsStateWithLifecycle()
    val view = uiState.value.activeView
    val cardNumber = uiState.value.cardNumber
    val isLoading = uiState.value.isLoading
    val smsCode = uiState.value.smsCode
    val phone = uiState.value.phone
    val resendSeconds = uiState.value.codeTimer
    val isResendEnabled = uiState.value.isResendAvailable
    val isSmsError = uiState.value.showSnackbar
    val smsAttempts = uiState.value.smsAttempts
    val cvcCode = uiState.value.cvc
    val cvcAttempts = uiState.value.cvcAttempts
    val keyboard = LocalSoftwareKeyboardController.current
    // Remembered so the same host state survives recomposition; the effect handler and the
    // snackbar host below must share this one instance.
    val snackbarHostState = remember { TPSnackbarHostState() }
    // Resolved here during composition because stringResource is composable and cannot be called
    // from inside the effect coroutine.
    val error = stringResource(Strings.addGiftError)

    // Keyed on the view model, so collection starts once and keeps running across recompositions;
    // it restarts only if a different view model instance is passed in.
    LaunchedEffect(viewModel) {
        // Only effects of this type are handled, and anything else on the stream is dropped.
        viewModel.getEffects().filterIsInstance<CartAddGiftEffect>().collect { effect ->
            when (effect) {
                is CartAddGiftEffect.NavigateBackEffect -> {
                    finishWithResult()
                }

                is CartAddGiftEffect.ShowMessageEffect -> {
                    // The text is always the same error string, whatever the effect carries.
                    snackbarHostState.showErrorSnackbar(error, null)
                }

                is CartAddGiftEffect.HideMessageEffect -> {
                    // The controller can be null when none is available, and then this effect does
                    // nothing.
                    keyboard?.hide()
                }
            }
        }
    }

    // Remembered once and passed to every form, so the same requester stays in use when the active
    // view changes.
    val focusRequester = remember { FocusRequester() }
    Column(
        modifier = Modifier
            .nestedScroll(rememberNestedScrollConnection())
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Any active view other than SMS and CVC falls through to the card-number form.
        when (view) {
            ActiveView.SMS -> {
                CartAddGiftSmsView(
                    isError = isLoading,
                    smsCodeValue = smsCode,
                    phone = phone,
                    canResend = isResendEnabled,
                    hasError = isSmsError,
                    secondsLeft = resendSeconds,
                    attemptsLeft = smsAttempts,
                    focusRequester = focusRequester,
                    codeChanged = { code ->
                        viewModel.onAction(CartAddGiftIntent.SmsCodeChanged(code))
                    },
                    codeCompleted = { code ->
                        viewModel.onAction(CartAddGiftIntent.SmsCodeSubmitted(code))
                    },
                    newCodeRequested = { viewModel.onAction(CartAddGiftIntent.SmsDismissed) },
                )
            }

            ActiveView.CVC -> {
                CartAddGiftCvcView(
                    cvcValue = cvcCode,
                    isError = cvcAttempts < 3,
                    count = cvcAttempts,
                    focusRequester = focusRequester,
                    cvcValueChange = { code ->
                        viewModel.onAction(CartAddGiftIntent.CvcCodeChanged(code))
                    },
                    continueClick = { viewModel.onAction(CartAddGiftIntent.CvcDismissed) },
                )
            }

            else -> {
                Column(
                    modifier = Modifier,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    CartAddGiftView(
                        codeValue = cardNumber,
                        isError = false,
                        isLoading = isLoading,
                        focusRequester = focusRequester,
                        valueChange = { number ->
                            viewModel.onAction(CartAddGiftIntent.CardFieldChanged(number))
                        },
                        barcodeClick = { viewModel.onAction(CartAddGiftIntent.CardClicked) },
                        continueClick = { viewModel.onAction(CartAddGiftIntent.GiftSelected) },
                    )
                    // The snackbar host exists only in this branch, so error snackbars can appear
                    // only while the card-number form is shown.
                    TPSnackbarHost(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = 8.dp)
                            .padding(horizontal = 8.dp),
                        hostState = snackbarHostState,
                    )
                }
            }
        }
    }
}
