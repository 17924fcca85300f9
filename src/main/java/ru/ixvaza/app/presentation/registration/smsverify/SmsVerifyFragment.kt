/*
 * Drives the SMS code screen: a completed code calls verifyCode, which passes the code and an auth
 * id to the shared RegistrationViewModel, and the authorization result returns through
 * onAuthorizationObserver. On success the screen refreshes tracked prices and the cart, logs a
 * login event and sends the notification status through SmsVerifyViewModel, whose pushStatus
 * result then picks the next navigation state. A CountDownTimer gates the resend link: while it
 * runs it shows the seconds left, and when it finishes, or a resend fails, the link becomes
 * clickable and requests a new code. loadableResultDialog is lateinit and is created in
 * readArguments, so an OTP result handled before that call would throw.
 */
package ru.ixvaza.app.presentation.registration.smsverify

import app.navigation3.AppsFlyerManager
import app.navigation3.MindboxPushHandler
import android.os.Bundle
import android.os.CountDownTimer
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.navArgs
import by.kirich1409.viewbindingdelegate.viewBinding
import analytics.events.LoginEvent
import javax.inject.Inject
import app.presentation.smsverify.SmsVerifyFragmentArgs
import ru.ixvaza.app.R
import app.core.result.Result2
import ru.ixvaza.app.data.model.auth.AuthenticationId
import ru.ixvaza.app.data.model.auth.AuthenticationToken
import ru.ixvaza.app.data.model.auth.RegistrationUser
import ru.ixvaza.app.data.model.auth.UserInfo
import app.binding.CodeInputBinding
import ru.ixvaza.app.extensions.applyInsets
import ru.ixvaza.app.extensions.snackbar.infoSnackbar
import ru.ixvaza.app.presentation.base.BaseFragment
import ru.ixvaza.app.presentation.base.activityViewModelsImpl
import ru.ixvaza.app.presentation.featuredproducts.FeaturedProductsSharedViewModel
import ru.ixvaza.app.presentation.registration.RegistrationViewModel
import ru.ixvaza.app.presentation.views.DotsProgressDialog
import app.extensions.formatDuration
import app.extensions.hideKeyboardFrom

/**
 * Экран подтверждения номера телефона кодом из SMS.
 *
 * После успешной верификации отправляет статус push-уведомлений и, если нужно вернуться назад,
 * создает результат о пройденной авторизации.
 */
class SmsVerifyFragment : BaseFragment(R.layout.fragment_sms_verify) {

    @Inject
    lateinit var analyticsTracker: MindboxPushHandler

    /**
     * Shown while an OTP request is loading and dismissed on success or error.
     */
    lateinit var loadableResultDialog: DotsProgressDialog

    @Inject
    lateinit var appsFlyerManager: AppsFlyerManager

    /**
     * Null when no countdown runs. onDestroyView cancels and clears it, and the timer callbacks
     * check it, so a late tick never writes into a destroyed view.
     */
    private var resendTimer: CountDownTimer? = null
    private val binding by viewBinding(CodeInputBinding::bind)
    private val registrationViewModel by activityViewModelsImpl<RegistrationViewModel>()
    private val featuredProductsViewModel by activityViewModelsImpl<FeaturedProductsSharedViewModel>()
    private val smsVerifyViewModel by viewModels<SmsVerifyViewModel>()
    private val authArgs by navArgs<SmsVerifyFragmentArgs>()

    override val isBottomBarHidden: Boolean = true

    /**
     * Cancel before the view goes away so onTick and onFinish never touch a binding that no longer
     * exists.
     */
    override fun onDestroyView() {
        resendTimer?.cancel()
        resendTimer = null
        super.onDestroyView()
    }

    override fun onStop() {
        super.onStop()
        hideKeyboardFrom(binding.indicatorView)
    }

    override fun loadInitialData() {}

    override fun onBindViewModel() {
        registrationViewModel.apply {
            observeLiveData(user, ::onRegUserUpdatedObserver)

            observeLiveData(authorizationResult, ::onAuthorizationObserver)

            // authIdResult carries the OTP request result, which first updates the indicator and
            // then drives the dialog, the timer and error handling.
            observeLiveData(authIdResult) { result ->
                binding.indicatorView.renderState(result)
                handleGenerateOtpCode(result)
            }

            observeLiveData(registrationData) { data ->
                startResendTimer(RESEND_DELAY - ((System.currentTimeMillis() - data!!.sendTime) / 1000).toInt())
            }
        }

        smsVerifyViewModel.apply {
            observeNavigationCommands(this)

            observeLiveData(pushStatus, ::onPushStatusObtained)
        }
    }

    override fun readArguments(bundle: Bundle?) {
        binding.root.applyInsets(bottom = true)
        // A full 30 s countdown starts on the next line. A later registrationData emission
        // replaces it with the remaining time, because startResendTimer cancels the previous
        // timer.
        registrationViewModel.refreshRegistrationData()
        startResendTimer()
        binding.titleText.setPadding(0, authArgs.viewPosition, 0, 0)
        setupCodeInput()
        setupListeners()
        loadableResultDialog = DotsProgressDialog(requireContext())
    }

    private fun handleGenerateOtpCode(result: Result2<AuthenticationId>) {
        val isLoading = result is Result2.Loading
        if (isLoading) {
            loadableResultDialog.show()
        } else {
            when (result) {
                is Result2.Success -> {
                    // A new code was sent, so the full countdown restarts.
                    startResendTimer()
                    loadableResultDialog.dismiss()
                }

                is Result2.Error -> {
                    loadableResultDialog.dismiss()
                    // After a failed request the link is re-enabled so the user can retry.
                    enableResendButtonAction()

                    // A blocked account leads to the message state. Other errors keep the user
                    // here with a snackbar and focus back in the code input.
                    if (result.cause.code == "ACCOUNT_BLOCKED") {
                        smsVerifyViewModel.postError(result.cause.message)
                    } else {
                        binding.indicatorView.requestInputFocus()
                        infoSnackbar(message = result.cause.message)
                    }
                }

                else -> {}
            }
        }

        // Reached only for Success results.
        if (!isLoading && result !is Result2.Error && result is Result2.Success) {
            // Фокус возвращается с задержкой и только пока view фрагмента еще существует
            binding.indicatorView.postDelayed({
                if (view != null) {
                    binding.indicatorView.requestInputFocus()
                }
            }, 50)
        }
    }

    /**
     * Handles the outcome of authorizeWithOtpCode.
     */
    private fun onAuthorizationObserver(
        result: Result2<AuthenticationToken>,
    ) {
        binding.indicatorView.renderState(result)
        val isLoading = result is Result2.Loading
        if (!isLoading) {
            when (result) {
                is Result2.Success -> {
                    onRegistrationVerified()
                }

                is Result2.Error -> {
                    // A blocked account also navigates to the message state, and the snackbar
                    // below is shown in every error case.
                    if (result.cause.code == "ACCOUNT_BLOCKED") {
                        smsVerifyViewModel.postError(result.cause.message)
                    }

                    infoSnackbar(message = result.cause.message)
                }

                else -> {}
            }
        }
    }

    /**
     * Navigation after a successful login depends on pushStatus emitting. If sendPushStatus skips
     * the request, this screen receives no further result from this path.
     */
    private fun onRegistrationVerified() {
        featuredProductsViewModel.updatePricesForTrackedProducts()
        featuredProductsViewModel.refreshCart()
        appsFlyerManager.logModelEvent(LoginEvent())
        smsVerifyViewModel.sendPushStatus(
            NotificationManagerCompat.from(requireContext()).areNotificationsEnabled(),
        )
    }

    /**
     * Any non-loading result, success or error, moves the screen on.
     */
    private fun onPushStatusObtained(
        result: Result2<UserInfo>,
    ) {
        val isLoading = result.isLoading()
        if (isLoading) {
            return
        }

        // With navigateBack set, the caller first gets the fragment result and then the dashboard
        // state follows. Otherwise the screen is popped.
        if (authArgs.navigateBack) {
            notifyAuthSuccess()
            smsVerifyViewModel.postLoading()
        } else {
            smsVerifyViewModel.postIdle()
        }
    }

    private fun onRegUserUpdatedObserver(user: RegistrationUser) {
        // Non-breaking spaces keep the formatted phone number on one line in the subtitle.
        val phone = authArgs.formattedPhone.replace(' ', '\u00A0')

        binding.subtitleText.text = getString(R.string.sms_verify_subtitle, phone)
    }

    /**
     * Uses the auth id from the latest successful resend if there is one, otherwise the id passed
     * in the navigation arguments.
     */
    private fun verifyCode() {
        registrationViewModel.setCode(binding.indicatorView.code)
        registrationViewModel.authorizeWithOtpCode(
            registrationViewModel.authIdResult.value?.getOrNull()?.authId ?: authArgs.authId,
        )
    }

    /**
     * Переключиться на состояние, которое позволяет отправить код подтверждения
     */
    private fun enableResendButtonAction() {
        binding.resendText.apply {
            text = getString(R.string.sms_verify_resend_ready)
            setTextColor(ContextCompat.getColor(context, R.color.light_blue))

            isClickable = true
            isFocusable = true

            // The link is disabled before the request so repeated taps cannot send several codes.
            // The outcome arrives through authIdResult.
            setOnClickListener {
                disableResendButton()
                registrationViewModel.generateOtpCode()
            }
        }
    }

    /**
     * Only the timer, colour and clickability change. The text keeps its last value until a new
     * countdown writes over it.
     */
    private fun disableResendButton() {
        resendTimer?.cancel()

        binding.resendText.apply {
            setTextColor(ContextCompat.getColor(requireContext(), R.color.secondary))

            isClickable = false
            isFocusable = false

            setOnClickListener(null)
        }
    }

    private fun notifyAuthSuccess() {
        // The bundle is empty; only the request key carries meaning.
        setFragmentResult(KEY_REQUEST_AUTH_SUCCESS, bundleOf())
    }

    private fun setupListeners() {
        // The resend action is attached only when the countdown finishes or a request fails.
        binding.resendText.apply {
            isClickable = false
            isFocusable = false
        }

        binding.toolbar.apply {
            // Dismiss pops the screen. Returning false leaves the click unconsumed.
            setOnMenuItemClickListener { item ->
                if (item.itemId == R.id.dismiss) {
                    smsVerifyViewModel.postIdle()
                }
                false
            }

            setNavigationOnClickListener {
                smsVerifyViewModel.goBack()
            }

            // Dismiss is offered only on first launch.
            menu.findItem(R.id.dismiss).isVisible = authArgs.isFirstLaunch
        }
    }

    private fun setupCodeInput() {
        binding.indicatorView.onCodeCompleted = { verifyCode() }
    }

    /**
     * Converts seconds to milliseconds and ticks once a second. For example, 30 gives 30000 ms,
     * and a tick with 17400 ms left shows 17 seconds.
     */
    private fun startResendTimer(
        seconds: Int = RESEND_DELAY,
    ) {
        resendTimer?.cancel()
        // Cancelling first ensures only one countdown writes to resendText.
        resendTimer = object : CountDownTimer(
            (seconds * 1000).toLong(),
            1000,
        ) {
            override fun onTick(millisUntilFinished: Long) {
                if (resendTimer != null) {
                    val formattedDuration = (millisUntilFinished / 1000).toInt().formatDuration()
                    binding.resendText.text =
                        getString(
                            R.string.sms_verify_resend_text,
                            formattedDuration,
                        )
                }
            }

            override fun onFinish() {
                if (resendTimer != null) {
                    enableResendButtonAction()
                }
            }
        }.also(CountDownTimer::start)
    }

    companion object {
        private const val RESEND_DELAY = 30
        private const val KEY_REQUEST_AUTH_SUCCESS = "request_auth_success"
    }
}
