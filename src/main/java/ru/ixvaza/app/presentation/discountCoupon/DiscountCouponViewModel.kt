/*
 * Runs a discount-coupon flow as a state reducer: the user enters a phone number and agrees, the
 * guest status is checked, an OTP is sent after a recaptcha check, the code signs the user in, and
 * then name, email and birth date are sent to subscribe. handleAction is the only entry point;
 * each action launches a coroutine on viewModelScope that calls reduce to derive a new
 * DiscountCouponState from the current one, or calls emitEffect for one-off commands. Two private
 * fields carry data between steps: the authId from sendOTP, which loginViaOtp needs, and the
 * resend countdown job. Failures in the OTP and subscription coroutines end in exceptionHandler,
 * loginViaOtp's own handler, or onAccountBlocked.
 */
package ru.ixvaza.app.presentation.discountCoupon

import androidx.lifecycle.viewModelScope
import analytics.AnalyticsManager
import app.config.ResourcesRepository
import app.navigation3.WebsiteUrlProvider as WebViewLinkManager
import ru.ixvaza.app.presentation.discountCoupon.model.DiscountCouponStep
import ru.ixvaza.app.presentation.discountCoupon.mvi.DiscountCouponAction
import ru.ixvaza.app.presentation.discountCoupon.mvi.DiscountCouponEffect as LoginCommand
import ru.ixvaza.app.presentation.discountCoupon.mvi.DiscountCouponState
import destinations.Destinations
import errors.ErrorState
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import helpers.isValidPhone
import helpers.normalizePhone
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
import ru.ixvaza.app.domain.repository.AuthorizeRepository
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
) : ComposeViewModel<DiscountCouponState>(
    initialState = DiscountCouponState(),
) {
    // The effects as DiscountCouponScreen collects them.
    @get:JvmName("couponEffects")
    val effects: Flow<LoginCommand> get() = getEffects().filterIsInstance()
    /**
     * Read-only view of the base class's mutableState, so coroutines can read state.value at the
     * moment they run instead of a captured copy.
     */
    private val state get() = mutableState

    /**
     * Holds the authId returned by sendOTP rather than a number; it stays null until the first
     * code request succeeds, and loginViaOtp needs it.
     */
    private var phoneNumber: String? = null
    /**
     * The running countdown job, replaced by each startCodeResendTimer call so that only one
     * countdown updates resendTimer.
     */
    private var resendTimerJob: Job? = null
    /**
     * Shared failure handler for the OTP and subscription coroutines. It runs outside the failed
     * coroutine, so it launches a new one to update state, and the buttons end up disabled.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, _ ->
        vibrator.vibrate(TPVibrator.Style.Medium)
        viewModelScope.launch {
            reduce { copy(isLoading = false, isSubmitEnabled = false, isSendEnabled = false) }
        }
    }
    private var subscribed = false

    /**
     * isAuth ends up true only when hasPhoneNumber is true and userPhoneOrDefault then returns a
     * non-empty string; otherwise the empty fallback keeps it false.
     */
    init {
        viewModelScope.launch {
            val idToken = if (authorizeRepository.hasPhoneNumber()) {
                authorizeRepository.userPhoneOrDefault()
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

    /**
     * Maps each UI action to one handler, so new actions need a branch here; most branches return
     * at once because the handlers launch their own coroutines.
     */
    fun handleAction(action: DiscountCouponAction) {
        when (action) {
            is DiscountCouponAction.PhoneChanged -> onPhoneChange(phone = action.phone)
            is DiscountCouponAction.SubscribedChanged -> agreementChange(agreement = action.value)
            DiscountCouponAction.Forward -> checkStatusAndContinue()
            is DiscountCouponAction.CodeChanged -> loginViaOtp(code = action.code)
            DiscountCouponAction.CodeCleared -> clearCodeInput()
            DiscountCouponAction.ChangePhone -> navigateBackToPhone()
            DiscountCouponAction.Resend -> onResendCode()
            is DiscountCouponAction.NameChanged -> onNameChange(name = action.name)
            DiscountCouponAction.NameFocusLost -> onNameInsertFinished()
            is DiscountCouponAction.EmailChanged -> onEmailChange(email = action.email)
            DiscountCouponAction.EmailFocusLost -> onEmailInsertFinished()
            is DiscountCouponAction.DateSelected -> onDateChange(date = action.date)
            is DiscountCouponAction.ResultAction -> viewModelScope.launch {
                // Sets the step straight from the action, with no check of the current step.
                reduce { copy(step = action.actionType) }
            }
            // ContentReady and Dismiss toggle the repository's showing flag on and off through
            // setProgressVisible.
            DiscountCouponAction.ContentReady -> setProgressVisible()
            DiscountCouponAction.Send -> subscribe()
            DiscountCouponAction.Close -> dismiss()
            DiscountCouponAction.Dismiss -> resetCouponState()
            DiscountCouponAction.Retry -> hideError()
            // The date sheet (DatePickerFragment) hands the date back through the fragment (DateSelected).
            DiscountCouponAction.BirthDateClick -> navigate(destinations.datePicker())
            DiscountCouponAction.PersonalData -> openPersonalData()
        }
    }

    /**
     * Reads phone from the state being copied, so the button rule matches onPhoneChange: with
     * agreement true and a valid phone the button enables, and unticking disables it whatever the
     * number.
     */
    private fun agreementChange(agreement: Boolean) {
        viewModelScope.launch {
            reduce { copy(isSubscribed = agreement, isSubmitEnabled = agreement && phone.isValidPhone()) }
        }
    }

    /**
     * Goes back to the phone step and clears the error and countdown text, so the verify screen
     * doesn't show a stale error on the next visit.
     */
    private fun navigateBackToPhone() {
        viewModelScope.launch {
                reduce {
                    copy(
                        step = DiscountCouponStep.PHONE,
                        error = null,
                        resendTimer = "",
                    )
                }
            }
    }

    /**
     * If the job was already cancelled, the state is left as it is, so resendTimer and isResendReady
     * are not reset a second time. With no job yet, the state is still reset.
     */
    private fun cancelCodeResendTimer() {
        if (resendTimerJob != null && resendTimerJob!!.isCancelled) {
            return
        }
        // The job is cancelled right away, but the reset is launched as a coroutine, so
        // resendTimer and isResendReady change slightly later.
        resendTimerJob?.cancel()
        viewModelScope.launch {
            reduce { copy(resendTimer = "", isResendReady = true) }
        }
    }

    /**
     * Runs on Dismiss: clears the showing flag, then records the app start time and bumps the hide
     * count in the repository.
     */
    private fun resetCouponState() {
        setProgressVisible(visible = false)
        discountCouponRepository.markAppStartTime()
        discountCouponRepository.incrementHideCount()
    }

    /**
     * Runs on Forward. isLoading stays true on the paths that call sendOtpCode, until
     * handleRecaptcha or onAccountBlocked clears it.
     */
    private fun checkStatusAndContinue() {
        viewModelScope.launch(context = exceptionHandler) {
            reduce { copy(isLoading = true) }

            when (discountCouponRepository.getDiscountStatus(deviceId = state.value.phone.toDeviceId())) {
                GuestScenarioStatusEnum.AVAILABLE -> {
                    // AVAILABLE must first be marked started; if the repository refuses, the user
                    // gets a message and the button is disabled instead of an OTP.
                    if (discountCouponRepository.setDiscountStatusStarted(deviceId = state.value.phone.toDeviceId())) {
                        sendOtpCode()
                    } else {
                        reduce { copy(isLoading = false, isSubmitEnabled = false) }
                        emitEffect(effect = LoginCommand.ShowMessage(resourceRepository.getString(R.string.discount_coupon_disallow_next)))
                    }
                }

                // STARTED means the status is already marked, so the code is sent without another
                // setDiscountStatusStarted call.
                GuestScenarioStatusEnum.STARTED -> {
                    sendOtpCode()
                }

                // A reward already issued skips the OTP and moves to ALREADY_PARTICIPANT.
                GuestScenarioStatusEnum.REWARD_ISSUED -> {
                    reduce { copy(isLoading = false, step = DiscountCouponStep.ALREADY_PARTICIPANT) }
                }

                else -> {
                    reduce { copy(isLoading = false, isSubmitEnabled = false) }
                    emitEffect(effect = LoginCommand.ShowMessage(resourceRepository.getString(R.string.discount_coupon_unknown_error)))
                }
            }
        }
    }

    /**
     * Clears only the error; the code text itself lives in the UI.
     */
    private fun clearCodeInput() {
        viewModelScope.launch {
            reduce {
                copy(error = null)
            }
        }
    }

    /**
     * Setting a date clears a birth date error left by subscribe before the state is checked
     * again.
     */
    private fun onDateChange(date: LocalDate) {
        viewModelScope.launch {
            reduce {
                copy(birthDate = date, birthDateError = "").validationState()
            }
        }
    }

    private fun dismiss() {
        viewModelScope.launch {
            emitEffect(effect = LoginCommand.Dismiss)
        }
    }

    /**
     * Editing clears the email error at once; the error is only set again when focus is lost.
     */
    private fun onEmailChange(email: String) {
        viewModelScope.launch {
            reduce {
                copy(email = email, emailError = "").validationState()
            }
        }
    }

    /**
     * validateEmail yields a string resource id or null; with null the state object is returned
     * unchanged.
     */
    private fun onEmailInsertFinished() {
        viewModelScope.launch {
            reduce {
                val error = validateEmail()
                if (error == null) {
                    this
                } else {
                    copy(emailError = resourceRepository.getString(error)).validationState()
                }
            }
        }
    }

    /**
     * Runs as the recaptcha success callback, so it runs only after a successful check and again
     * for every resend.
     */
    private fun handleRecaptcha(token: String) {
        viewModelScope.launch(context = exceptionHandler) {
            reduce {
                copy(isLoading = true)
            }

            // The phone is read when this coroutine runs, so an edit after Forward would change
            // the number the code goes to.
            val fullPhone = state.value.phone.toPhoneNumber()

            val result = authorizeRepository.sendOTP(
                phone = fullPhone,
            )

            // Stores the authId before the step changes, so a code typed on PHONE_VERIFY can be
            // checked.
            phoneNumber = result.authId
            // Restarting cancels any earlier countdown first, so a resend does not leave two
            // timers writing resendTimer.
            restartCodeResendTimer()
            reduce {
                copy(
                    step = DiscountCouponStep.PHONE_VERIFY,
                    isLoading = false,
                    isResendReady = false,
                )
            }
        }
    }

    /**
     * Hides the error view; calling it with no error shown changes nothing.
     */
    private fun hideError() {
        viewModelScope.launch {
            reduce {
                if (isError) {
                    copy(isError = false)
                } else {
                    this
                }
            }
        }
    }

    private fun loginViaOtp(code: String) {
        // Codes typed before any OTP was sent are ignored, since there is no authId yet.
        val phoneNumberData = phoneNumber ?: return

        // This handler replaces the shared one. An ErrorState failure goes to the blocked-account
        // flow. Any other failure, such as a wrong code, stops the loading and shows the error on the
        // code, so the user can retry.
        viewModelScope.launch(
            context = CoroutineExceptionHandler { _, throwable ->
                vibrator.vibrate(TPVibrator.Style.Medium)
                val error = throwable as? ErrorState
                if (error != null) {
                    onAccountBlocked(error = error)
                } else {
                    viewModelScope.launch {
                        reduce { copy(isLoading = false, error = throwable) }
                    }
                }
            },
        ) {
            // Clearing error here hides the previous wrong-code error while the new code is
            // checked.
            reduce {
                copy(isLoading = true, error = null)
            }

            val fullPhone = state.value.phone.toPhoneNumber()
            // If this call throws, the countdown, LoggedIn and the INFO step are all skipped, and
            // the handler above takes over.
            authorizeRepository.loginViaOTP(
                phoneNumber = fullPhone,
                authId = phoneNumberData,
                code = code,
            )

            // Cancels the countdown before LoggedIn is emitted, so no further resendTimer updates
            // follow a successful login.
            cancelCodeResendTimer()
            emitEffect(effect = LoginCommand.LoggedIn)
            reduce {
                copy(isLoading = false, isAuth = true, step = DiscountCouponStep.INFO)
            }
        }
    }

    /**
     * Same pattern as email: the error is cleared on each edit and only set again on focus loss.
     */
    private fun onNameChange(name: String) {
        viewModelScope.launch {
            reduce {
                copy(name = name, nameError = "").validationState()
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
                    copy(nameError = resourceRepository.getString(error)).validationState()
                }
            }
        }
    }

    /**
     * Order matters: state is settled first, then Dismiss is emitted, then the blocked-account
     * screen opens with the error message, or an empty string when the message is null.
     */
    private fun onAccountBlocked(error: ErrorState) {
        viewModelScope.launch {
            reduce {
                copy(
                    isLoading = false,
                    isSubmitEnabled = false,
                    error = error,
                )
            }

            dismiss()

            navigate(destinations.openAccountBlocked(presentation = error.message.orEmpty()))
        }
    }

    /**
     * The screen-open event is tracked before navigating; closeAfterRedirect is passed as true to
     * the personal data destination.
     */
    private fun openPersonalData() {
        analyticsManager.track(AnalyticsAction.ScreenOpen(ScreenName.WELCOME_BONUS_INFO))
        val link = webViewLinkManager.getPersonalDataUrl()
        navigate(
            destinations.personalData(
                link = link,
                closeAfterRedirect = true,
            ),
        )
    }

    /**
     * Any edit enables the button once the number is complete and the agreement given.
     */
    private fun onPhoneChange(phone: String) {
        viewModelScope.launch {
            reduce {
                copy(
                    phone = phone,
                    isSubmitEnabled = isSubscribed && phone.isValidPhone(),
                )
            }
        }
    }

    /**
     * Resend takes the full recaptcha path again, and handleRecaptcha then restarts the countdown.
     */
    private fun onResendCode() {
        sendOtpCode()
    }

    private fun restartCodeResendTimer() {
        cancelCodeResendTimer()
        startCodeResendTimer()
    }

    /**
     * onError wraps a non-ErrorState failure in an ErrorState with the same message, so a failed
     * recaptcha always goes to the blocked-account flow.
     */
    private fun sendOtpCode() {
        viewModelScope.launch(context = exceptionHandler) {
            recaptchaManager.execute(
                onSuccess = this@DiscountCouponViewModel::handleRecaptcha,
                onError = { error -> onAccountBlocked(error = error as? ErrorState ?: ErrorState(error.message)) },
            )
        }
    }

    /**
     * The default of true covers ContentReady; only resetCouponState passes false.
     */
    private fun setProgressVisible(visible: Boolean = true) {
        discountCouponRepository.setDiscountShowing(value = visible)
    }

    /**
     * The countdown starts after a 30 second initial delay and ticks once a second.
     */
    private fun startCodeResendTimer() {
        resendTimerJob = timerFlow(
            initialDelay = 30.toDuration(DurationUnit.SECONDS),
            period = 1.toDuration(DurationUnit.SECONDS),
        )
            .onEach { value ->
                val time = value.inWholeSeconds.toInt()
                val resendText = resourceRepository.getStringWithArgs(
                    R.string.sms_verify_resend_text,
                    time,
                )
                // isResendReady turns true only on a tick of exactly zero whole seconds; any other
                // value keeps it false and only updates the text.
                reduce { copy(resendTimer = resendText, isResendReady = time == 0) }
            }
            .catch {
                // If the timer flow fails, resend is made available so the user isn't left
                // waiting.
                reduce { copy(isResendReady = true) }
            }
            .launchIn(viewModelScope)
    }

    /**
     * Runs on Send. A missing birth date stops here with an error, before isLoading is set or the
     * repository is called.
     */
    private fun subscribe() {
        viewModelScope.launch(context = exceptionHandler) {
            val currentDate = state.value.birthDate

            if (currentDate == null) {
                val text = resourceRepository.getString(R.string.discount_coupon_date_error)
                reduce { copy(birthDateError = text).validationState() }
                return@launch
            }

            reduce { copy(isLoading = true) }
            // deviceId is the bare digits and phoneNumber is the same digits with a plus, e.g.
            // 79001234567 and +79001234567. The LocalDate becomes a Date at local midnight in the
            // system zone.
            subscribed = discountCouponRepository.subscribeDiscount(
                deviceId = state.value.phone.toDeviceId(),
                phoneNumber = "+${state.value.phone.toDeviceId()}",
                name = state.value.name,
                dateOfBirth = Date.from(currentDate.atStartOfDay(ZoneId.systemDefault()).toInstant()),
            )

            // A refused subscription disables the send button and stays on the current step;
            // nothing is marked closed.
            if (!subscribed) {
                reduce { copy(isLoading = false, isSendEnabled = false) }
                return@launch
            }

            // The promotion device id and the closed mark are saved only after a successful
            // subscription, just before FINISH.
            discountCouponRepository.setDeviceIdForPromotion()
            discountCouponRepository.markCouponClosed()
            reduce {
                copy(isLoading = false, step = DiscountCouponStep.FINISH)
            }
        }
    }

    /**
     * All effects reach the screen through mutableEffects here; effects filters them to this
     * effect type.
     */
    private suspend fun emitEffect(effect: LoginCommand) {
        mutableEffects.send(effect)
    }

    /** The number's digits with the country code (the device id the coupon is kept under): 79001234567. */
    private fun String.toDeviceId(): String = normalizePhone().removePrefix("+")

    /** The number as sign-in sends it: +79001234567. */
    private fun String.toPhoneNumber(): String = normalizePhone()
}
