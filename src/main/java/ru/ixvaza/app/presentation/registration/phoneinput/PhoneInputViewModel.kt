/*
 * Runs the phone-entry step of registration. handleAction takes UI actions and either updates the
 * PhoneInputState, always by copying it inside reduce, or opens a destination built by
 * PhoneInputDestinations. The recovery flag, new-user flag and authorization type keep their
 * defaults until Init arrives, and NextClick and code-input navigation read them after that. Each
 * typed phone is normalized and validated to enable the button. The OTP request result arrives
 * from outside as a UiState: it switches loading on or off, then either opens code input or
 * reports the error through effectChannel.
 */
package ru.ixvaza.app.presentation.registration.phoneinput

import android.content.Context
import androidx.lifecycle.viewModelScope
import b40.PhoneFieldMapper
import b50.TextFormatter
import c40.PhoneValidator
import g30.ResourcesRepository
import kotlinx.coroutines.launch
import n30.PhoneFormatter
import ru.ixvaza.app.R
import ru.ixvaza.app.data.model.auth.AuthorizationType
import ru.ixvaza.common.domain.field.Phone
import ru.ixvaza.compose.base.ComposeViewModel
import ru.ixvaza.repo.shared.UiState
import ru.ixvaza.vibrator.TPVibrator
import y00.PhoneInputAction
import y00.PhoneInputEffect
import y00.PhoneInputState
import y60.OtpResponse
import z30.NoInternetError

class PhoneInputViewModel(
    private val inputDestinations: PhoneInputDestinations,
    private val resourcesRepository: ResourcesRepository,
    private val vibrator: TPVibrator,
    context: Context,
    private val phoneFieldValidator: PhoneValidator
) : ComposeViewModel<PhoneInputState, PhoneInputEffect, PhoneInputAction>(PhoneInputState()) {

    /**
     * These are copied from the Init action. Before Init they read false, false and DEFAULT.
     */
    private var isRecovery: Boolean = false
    private var isNewUser: Boolean = false
    private var authorizationType: AuthorizationType = AuthorizationType.DEFAULT

    override fun handleAction(action: PhoneInputAction) {
        when (action) {
            is PhoneInputAction.Init -> init(action.isRecovery, action.isNewUser, action.authorizationType)

            PhoneInputAction.Back -> navigateUp()

            is PhoneInputAction.ChangePhone -> changePhone(action.phone)

            // Visibility and text changes copy only the nested button state and leave the other
            // state fields as they were.
            PhoneInputAction.ShowSecondaryButton -> reduce {
                copy(secondaryButton = secondaryButton.copy(isVisible = true))
            }

            PhoneInputAction.ShowPrimaryButton -> reduce {
                copy(primaryButton = primaryButton.copy(isVisible = true))
            }

            PhoneInputAction.PersonalDataClick -> {
                navigate(inputDestinations.personalDataDestination())
            }

            PhoneInputAction.HideButtons -> {
                reduce {
                    copy(
                        primaryButton = primaryButton.copy(isVisible = false),
                        secondaryButton = secondaryButton.copy(isVisible = false)
                    )
                }
            }

            is PhoneInputAction.ButtonTextsChanged -> {
                reduce {
                    copy(
                        primaryButton = primaryButton.copy(text = action.primaryText),
                        secondaryButton = secondaryButton.copy(text = action.secondaryText)
                    )
                }
            }

            is PhoneInputAction.Reset -> {
                reduce {
                    copy(
                        primaryButton = primaryButton.copy(isVisible = false),
                        secondaryButton = secondaryButton.copy(isVisible = false)
                    )
                }
            }

            is PhoneInputAction.GenerateOtpResult -> handleGenerateOtpResult(action.result)

            // In recovery, NextClick opens the same destination as ContinueClick. Outside
            // recovery, the screen is left through navigateUp.
            PhoneInputAction.NextClick -> {
                if (isRecovery) {
                    navigateToNextScreen()
                } else {
                    if (authorizationType == AuthorizationType.PAY_LATER_CREDIT ||
                        authorizationType == AuthorizationType.PAY_LATER_DEFERRED_PAYMENT
                    ) {
                        navigateUp()
                    } else {
                        navigateUp()
                    }
                }
            }

            PhoneInputAction.ContinueClick -> navigateToNextScreen()
        }
    }

    /**
     * The number is normalized once inside reduce. The stored phone and the enabled flag therefore
     * come from the same value, and the raw input is not kept in state.
     */
    private fun changePhone(phone: String) {
        reduce {
            val phoneValue = PhoneFormatter.normalize(phone)
            copy(
                phone = phoneValue,
                isButtonEnabled = PhoneFieldMapper.map(
                    phoneValidator = phoneFieldValidator,
                    phone = Phone.of(phoneValue)
                )
            )
        }
    }

    /**
     * Loading disables the button and shows progress. Success and Error turn the button back on
     * and stop loading before navigating or reporting, so after a failure the user can try again.
     * A UiState that is none of these three changes nothing.
     */
    private fun handleGenerateOtpResult(result: UiState) {
        val isLoading = result is UiState.Loading

        if (isLoading) {
            reduce { copy(isButtonEnabled = false, isLoading = true) }
        }

        if (!isLoading && result !is UiState.Error && result is UiState.Success) {
            // The Success payload is cast to OtpResponse. A payload of another type throws
            // ClassCastException here.
            val otpResponse = result.data as OtpResponse
            reduce { copy(isButtonEnabled = true, isLoading = false) }
            // state.phone holds the normalized number. It goes through PhoneFormatter.format here,
            // then through TextFormatter.format in navigateToCodeInput.
            navigateToCodeInput(
                isRecovery = isRecovery,
                timeout = 0,
                otp = otpResponse.code,
                phone = PhoneFormatter.format(state.phone),
                isNewUser = isNewUser
            )
        }

        if (!isLoading && result is UiState.Error) {
            val errorState = result.error
            reduce { copy(isButtonEnabled = true, isLoading = false) }

            when {
                // The code must match this string exactly. This branch is checked first, so an
                // error carrying this code opens the blocked screen even when it is a
                // NoInternetError.
                errorState.code == "ACCOUNT_BLOCKED" -> {
                    navigateToAccountBlocked(message = errorState.message)
                }

                errorState is NoInternetError -> {
                    // The dialog is sent from a coroutine in viewModelScope. Its onClick runs
                    // navigate later, when the user taps the action text, and opens the settings
                    // destination.
                    viewModelScope.launch {
                        val effect = PhoneInputEffect.ErrorDialog(
                            message = resourcesRepository.getString(R.string.error_internet_message),
                            actionText = resourcesRepository.getString(R.string.error_open_internet_settings),
                            onClick = { navigate(inputDestinations.settingsDestination()) }
                        )
                        effectChannel.send(effect)
                    }
                }

                else -> {
                    viewModelScope.launch {
                        // Any other error first vibrates with medium strength, then shows the
                        // error's own message.
                        vibrator.vibrate(TPVibrator.Style.Medium)
                        effectChannel.send(PhoneInputEffect.Message(errorState.message))
                    }
                }
            }
        }
    }

    /**
     * The fields are assigned before reduce, so later handlers see the same values as this state
     * update. Recovery clears the navigation icon and sets nothing else, so title and description
     * keep their current values. For PAY_LATER_DEFERRED_PAYMENT, the pay-later branch sets a close
     * icon, its own title and button text, and the deferred-payment description. Every other
     * non-recovery type gets the rounded back arrow.
     */
    private fun init(
        isRecovery: Boolean,
        isNewUser: Boolean,
        authorizationType: AuthorizationType
    ) {
        this.isRecovery = isRecovery
        this.isNewUser = isNewUser
        this.authorizationType = authorizationType
        reduce {
            if (isRecovery) {
                copy(
                    navigationIcon = null,
                    isRecovery = true
                )
            } else {
                when (authorizationType) {
                    AuthorizationType.PAY_LATER_CREDIT,
                    AuthorizationType.PAY_LATER_DEFERRED_PAYMENT -> copy(
                        navigationIcon = R.drawable.ic_close,
                        topText = R.string.phone_input_pay_later_type_phone,
                        description = if (authorizationType == AuthorizationType.PAY_LATER_CREDIT) {
                            R.string.phone_input_pay_later_type_phone_description_credit
                        } else {
                            R.string.phone_input_pay_later_type_phone_description_deferred_payment
                        },
                        isRecovery = false,
                        buttonText = R.string.phone_input_pay_later_continue
                    )

                    else -> copy(
                        navigationIcon = R.drawable.ic_arrow_left_white_rounded,
                        isRecovery = false
                    )
                }
            }
        }
    }

    /**
     * The server's error message is passed on unchanged to the message destination.
     */
    private fun navigateToAccountBlocked(message: String) {
        navigate(inputDestinations.messageDestination(message))
    }

    /**
     * This takes no parameters, unlike the blocked-account route, which carries a message.
     */
    private fun navigateToNextScreen() {
        navigate(inputDestinations.defaultMessageDestination())
    }

    /**
     * timeout and otp are passed on as given, and only the phone is reformatted with TextFormatter
     * before the auth destination is built.
     */
    private fun navigateToCodeInput(
        isRecovery: Boolean,
        timeout: Int,
        otp: String,
        phone: String,
        isNewUser: Boolean
    ) {
        navigate(
            inputDestinations.authDestination(
                isRecovery = isRecovery,
                timeout = timeout,
                otp = otp,
                phone = TextFormatter.format(phone),
                isNewUser = isNewUser
            )
        )
    }

}
