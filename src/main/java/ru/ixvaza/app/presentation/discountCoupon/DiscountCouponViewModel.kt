package ru.ixvaza.app.presentation.discountCoupon

import androidx.lifecycle.viewModelScope
import analytics.AnalyticsManager
import core.ResourcesRepository
import core.WebViewLinkManager
import coupon.DiscountCouponAction
import coupon.DiscountCouponState
import coupon.LoginCommand
import destinations.Destinations
import errors.ErrorState
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import navigation.NavigationCommand
import navoptions.NavOptionsFactory
import phone.toDeviceId
import phone.toPhoneNumber
import java.time.LocalDate
import java.time.ZoneId
import java.util.Date
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import ru.ixvaza.app.R
import ru.ixvaza.app.domain.repository.DiscountCouponRepository
import ru.ixvaza.common.timerFlow
import ru.ixvaza.compose.base.ComposeViewModel
import ru.ixvaza.facade.models.common.ScreenName
import ru.ixvaza.facade.models.nativ.AnalyticsAction
import ru.ixvaza.graphql.AuthorizeRepository
import ru.ixvaza.recaptcha.RecaptchaManager
import ru.ixvaza.type.GuestScenarioStatusEnum
import ru.ixvaza.vibrator.TPVibrator

class DiscountCouponViewModel(
    private val authorizeRepository: AuthorizeRepository,
    private val discountCouponRepository: DiscountCouponRepository,
    private val resourceRepository: ResourcesRepository,
    private val webViewLinkManager: WebViewLinkManager,
    private val destinations: Destinations,
    private val vibrator: TPVibrator,
    private val recaptchaManager: RecaptchaManager,
    private val analyticsManager: AnalyticsManager,
) : ComposeViewModel<DiscountCouponState, DiscountCouponAction, LoginCommand>(
    initialState = DiscountCouponState(),
) {
    private var phoneNumber: String? = null
    private var resendTimerJob: Job? = null
    /**
     * Shared failure handler for the OTP and subscription coroutines. It runs outside the failed
     * coroutine, so it launches a new one to update state, and the button ends up Invalid.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, _ ->
        vibrator.vibrate()
        viewModelScope.launch {
            reduce { copy(button = ButtonState.Invalid) }
        }
    }
    /**
     * Set from the result of submitSubscription. Once a submission succeeds it stays true until a
     * later submission returns false.
     */
    private var subscribed = false

    /**
     * The screen counts as authorised only when a phone number is stored and its id token is
     * non-empty. With no phone number, the empty string marks the guest case.
     */
    init {
        viewModelScope.launch {
            val idToken = if (authorizeRepository.hasPhoneNumber()) {
                authorizeRepository.getIdToken()
            } else {
                ""
            }
            reduce {
                copy(
                    isAuth = idToken.isNotEmpty(),
                )
            }
        }
    }

    override fun handleAction(action: DiscountCouponAction) {
        when (action) {
            is DiscountCouponAction.PhoneChange -> onPhoneChange(phone = action.phone)
            is DiscountCouponAction.AgreementChange -> agreementChange(agreement = action.agreement)
            DiscountCouponAction.ContinueClick -> checkStatusAndContinue()
            is DiscountCouponAction.LoginViaOtp -> loginViaOtp(code = action.code)
            DiscountCouponAction.ClearCodeInput -> clearCodeInput()
            DiscountCouponAction.BackToPhone -> navigateBackToPhone()
            DiscountCouponAction.ResendCode -> onResendCode()
            is DiscountCouponAction.NameChange -> onNameChange(name = action.name)
            is DiscountCouponAction.NameInsertFinished -> onNameInsertFinished()
            is DiscountCouponAction.EmailChange -> onEmailChange(email = action.email)
            DiscountCouponAction.EmailInsertFinished -> onEmailInsertFinished()
            is DiscountCouponAction.DateChange -> onDateChange(date = action.date)
            is DiscountCouponAction.ResultAction -> viewModelScope.launch {
                reduce { copy(code = action.code) }
            }
            DiscountCouponAction.ShowProgress -> setProgressVisible()
            DiscountCouponAction.Subscribe -> subscribe()
            DiscountCouponAction.Dismiss -> dismiss()
            DiscountCouponAction.ResetCoupon -> resetCouponState()
            DiscountCouponAction.HideError -> hideError()
            DiscountCouponAction.GiftSelectionClick -> navigateToDestination()
            DiscountCouponAction.PersonalDataOpen -> openPersonalData()
        }
    }

    private fun agreementChange(agreement: Boolean) {
        viewModelScope.launch {
            reduce { copy(agreement = agreement) }
        }
    }

    /**
     * Going back clears the entered code, its error and the resend countdown text. The resend
     * timer itself is not cancelled here.
     */
    private fun navigateBackToPhone() {
        viewModelScope.launch {
                reduce {
                    copy(
                        step = DiscountCouponStep.Phone,
                        code = TextFieldValue(""),
                        codeState = Empty,
                        resendText = "",
                    )
                }
            }
    }

    /**
     * If the job was already cancelled, the state is left as it is, so resendText and canResend
     * are not reset a second time. With no job yet, the state is still reset.
     */
    private fun cancelCodeResendTimer() {
        if (resendTimerJob != null && resendTimerJob!!.isCancelled) {
            return
        }
        resendTimerJob?.cancel()
        viewModelScope.launch {
            reduce { copy(resendText = "", canResend = true) }
        }
    }

    /**
     * Called when the coupon is hidden without finishing. It records the app start time and the
     * hide count, which the repository can use to decide when to show the coupon again.
     */
    private fun resetCouponState() {
        setProgressVisible(visible = false)
        discountCouponRepository.markAppStartTime()
        discountCouponRepository.incrementHideCount()
    }

    /**
     * The device id is derived from the entered phone. AVAILABLE still needs a separate permission
     * check, STARTED resumes straight to OTP, and any other status is an error.
     */
    private fun checkStatusAndContinue() {
        viewModelScope.launch(context = exceptionHandler) {
            reduce { copy(button = ButtonState.Loading) }

            when (discountCouponRepository.getDiscountStatus(deviceId = state.value.phone.toDeviceId())) {
                GuestScenarioStatusEnum.AVAILABLE -> {
                    if (discountCouponRepository.isCouponAllowed(deviceId = state.value.phone.toDeviceId())) {
                        sendOtpCode()
                    } else {
                        reduce {
                            copy(
                                button = ButtonState.Invalid,
                                phoneState = PhoneState.Error(error = R.string.discount_coupon_disallow_next),
                            )
                        }
                    }
                }

                GuestScenarioStatusEnum.STARTED -> {
                    sendOtpCode()
                }

                else -> {
                    reduce {
                        copy(
                            button = ButtonState.Invalid,
                            phoneState = PhoneState.Error(error = R.string.discount_coupon_unknown_error),
                        )
                    }
                }
            }
        }
    }

    private fun clearCodeInput() {
        viewModelScope.launch {
            reduce {
                copy(code = TextFieldValue(""))
            }
        }
    }

    private fun onDateChange(date: LocalDate) {
        viewModelScope.launch {
            reduce {
                copy(date = date, date_state = DateState.None).validationState()
            }
        }
    }

    private fun dismiss() {
        viewModelScope.launch {
            emitEffect(effect = LoginCommand.Dismiss)
        }
    }

    private fun onEmailChange(email: String) {
        viewModelScope.launch {
            reduce {
                copy(email = email, email_state = EmailState.None).validationState()
            }
        }
    }

    /**
     * Errors appear only when typing finishes. Each edit resets the field state to None, so the
     * user is not shown an error mid-typing.
     */
    private fun onEmailInsertFinished() {
        viewModelScope.launch {
            reduce {
                val error = validateEmail()
                if (error == null) {
                    this
                } else {
                    copy(email_state = EmailState.Error(error = error)).validationState()
                }
            }
        }
    }

    /**
     * Reached only through the recaptcha success callback in sendOtpCode. The step switches to
     * Code only after sendOTP returns, so a failure keeps the user on the phone step.
     */
    private fun handleRecaptcha(token: String) {
        viewModelScope.launch(context = exceptionHandler) {
            reduce {
                copy(button = ButtonState.Loading)
            }

            val fullPhone = state.value.phone.toPhoneNumber()

            val result = authorizeRepository.sendOTP(
                phone = fullPhone,
                token = token,
            )

            // loginViaOtp needs this token and does nothing while it is null.
            phoneNumber = result.phoneNumberAccessToken
            // A resend restarts the countdown from the full duration.
            restartCodeResendTimer()
            reduce {
                copy(
                    step = DiscountCouponStep.Code,
                    button = ButtonState.Valid,
                    phoneState = None,
                )
            }
        }
    }

    /**
     * Swaps data and previousData only while an error is shown. Afterwards previousData holds the
     * hidden error, and calling again with no error shown changes nothing.
     */
    private fun hideError() {
        viewModelScope.launch {
            reduce {
                if (data is DiscountCouponData.Error.Show) {
                    copy(
                        data = previousData,
                        previousData = data,
                    )
                } else {
                    this
                }
            }
        }
    }

    /**
     * Without the access token from a sent OTP there is nothing to verify, so the call is ignored.
     */
    private fun loginViaOtp(code: String) {
        val phoneNumberData = phoneNumber ?: return

        // This handler replaces the shared one. An ErrorState failure goes to the blocked-account
        // flow. Any other failure, such as a wrong code, returns the button to Valid so the user
        // can retry.
        viewModelScope.launch(
            context = CoroutineExceptionHandler { _, throwable ->
                vibrator.vibrate()
                val error = throwable as? ErrorState
                if (error != null) {
                    onAccountBlocked(error = error)
                } else {
                    viewModelScope.launch {
                        reduce { copy(button = ButtonState.Valid) }
                    }
                }
            },
        ) {
            reduce {
                copy(button = ButtonState.Loading)
            }

            val fullPhone = state.value.phone.toPhoneNumber()
            authorizeRepository.loginViaOTP(
                phone = fullPhone,
                phoneNumberAccessToken = phoneNumberData,
                code = code,
            )

            // Cancels the countdown before Done is emitted, so no further resendText updates
            // follow a successful login.
            cancelCodeResendTimer()
            emitEffect(effect = LoginCommand.Done)
            reduce {
                copy(button = ButtonState.Valid)
            }
        }
    }

    private fun onNameChange(name: String) {
        viewModelScope.launch {
            reduce {
                copy(name = name, name_state = NameState.None).validationState()
            }
        }
    }

    private fun onNameInsertFinished() {
        viewModelScope.launch {
            reduce {
                val error = validateName()
                if (error == null) {
                    this
                } else {
                    copy(name_state = NameState.Error(error = error)).validationState()
                }
            }
        }
    }

    /**
     * Marks the phone and code fields as blocked, then closes the sheet before opening the
     * blocked-account screen.
     */
    private fun onAccountBlocked(error: ErrorState) {
        viewModelScope.launch {
            reduce {
                copy(
                    button = ButtonState.Error(message = R.string.discount_coupon_unknown_error),
                    phoneState = PhoneState.Error(error = R.string.sms_blocked),
                    codeState = Error(error = R.string.sms_blocked),
                )
            }

            dismiss()

            destinations.openAccountBlocked(presentation = error.presentation)
        }
    }

    private fun navigateToDestination() {
        navigate(
            NavigationCommand.Navigate(
                route = destinations.giftSelection(),
            ),
        )
    }

    private fun openPersonalData() {
        analyticsManager.track(AnalyticsAction.ScreenOpen(screen = ScreenName.WELCOME_BONUS_INFO))
        val link = webViewLinkManager.personalDataLink()
        navigate(
            NavigationCommand.Navigate(
                route = destinations.personalData(
                    link = link,
                    closeAfterRedirect = true,
                ),
                options = NavOptionsFactory.build { },
            ),
        )
    }

    /**
     * Any edit re-enables the button and clears the phone error set by a failed status check.
     */
    private fun onPhoneChange(phone: String) {
        viewModelScope.launch {
            reduce {
                copy(
                    phone = phone,
                    button = ButtonState.Valid,
                    phoneState = None,
                )
            }
        }
    }

    private fun onResendCode() {
        sendOtpCode()
    }

    private fun restartCodeResendTimer() {
        cancelCodeResendTimer()
        startCodeResendTimer()
    }

    /**
     * The recaptcha callbacks run outside this coroutine. Failures inside handleRecaptcha are
     * caught by its own launch, while token errors go to onAccountBlocked.
     */
    private fun sendOtpCode() {
        viewModelScope.launch(context = exceptionHandler) {
            recaptchaManager.requestToken(
                scope = viewModelScope,
                onToken = this@DiscountCouponViewModel::handleRecaptcha,
                onError = this@DiscountCouponViewModel::onAccountBlocked,
            )
        }
    }

    private fun setProgressVisible(visible: Boolean = true) {
        discountCouponRepository.setDiscountShowing(isVisible = visible)
    }

    /**
     * Counts down over 30 seconds with a tick each second. Each tick formats the remaining whole
     * seconds into resendText. If the flow fails, resending is allowed immediately.
     */
    private fun startCodeResendTimer() {
        resendTimerJob = timerFlow(
            duration = 30.toDuration(DurationUnit.SECONDS),
            period = 1.toDuration(DurationUnit.SECONDS),
        )
            .onEach { value ->
                val time = value.inWholeSeconds.toInt()
                val resendText = resourceRepository.getString(
                    R.string.sms_verify_resend_text,
                    time,
                )
                reduce { copy(resendText = resendText) }
            }
            .catch {
                reduce { copy(canResend = true) }
            }
            .launchIn(viewModelScope)
    }

    /**
     * A date is required. Without one the request is not sent and the button state is left
     * unchanged.
     */
    private fun subscribe() {
        viewModelScope.launch(context = exceptionHandler) {
            val currentDate = state.value.date

            if (currentDate == null) {
                val text = resourceRepository.getString(R.string.discount_coupon_date_error)
                reduce { copy(date_state = DateState.Error(error = text)) }
                return@launch
            }

            reduce { copy(button = ButtonState.Loading) }
            // The phone is sent as "+" followed by the device id. For example, a device id of
            // 79001234567 is sent as +79001234567.
            subscribed = discountCouponRepository.submitSubscription(
                phone = "+${state.value.phone.toDeviceId()}",
                name = state.value.name,
                email = state.value.email,
                date = Date.from(currentDate.atStartOfDay(ZoneId.systemDefault()).toInstant()),
            )

            if (!subscribed) {
                reduce { copy(button = ButtonState.Invalid) }
                return@launch
            }

            // The device is tied to the promotion and the coupon marked closed only after the
            // server accepts the subscription.
            discountCouponRepository.setDeviceIdForPromotion()
            discountCouponRepository.markCouponClosed()
            reduce {
                copy(button = ButtonState.Valid)
            }
        }
    }
}
