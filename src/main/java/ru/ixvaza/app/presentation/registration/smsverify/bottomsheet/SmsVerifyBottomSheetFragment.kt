/*
 * Drives the bottom sheet where the user types the SMS code and can ask for a new one.
 * RegistrationViewModel supplies the code request (authIdResult), the login outcome
 * (authorizationResult) and the send time (registrationData), while SmsVerifyViewModel handles
 * errors, navigation and the push-permission report. A completed code goes to submitCode, a
 * successful login runs onAuthSuccess, and once the push status stops loading the sheet closes and
 * posts a success result. A single CountDownTimer, held in resendTimer, keeps the resend link
 * disabled until it expires or a code request fails.
 */
package ru.ixvaza.app.presentation.registration.smsverify.bottomsheet

import android.app.Dialog
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.navArgs
import analytics.events.LoginEvent
import by.kirich1409.viewbindingdelegate.viewBinding
import app.extensions.createExpanded
import app.extensions.formatDuration
import app.extensions.hideKeyboardFrom
import javax.inject.Inject
import navigation.resultSuccess
import app.core.result.Result2 as LoadableResult
import ru.ixvaza.app.R
import ru.ixvaza.app.data.model.auth.AuthenticationToken
import ru.ixvaza.app.data.model.auth.RegistrationUser
import ru.ixvaza.app.data.model.auth.UserInfo
import ru.ixvaza.app.databinding.FragmentSmsVerifyBottomSheetBinding
import ru.ixvaza.app.extensions.Extensions
import ru.ixvaza.app.extensions.applyInsets
import ru.ixvaza.app.extensions.snackbar.errorSnackbarInDialog
import ru.ixvaza.app.presentation.base.BaseBottomSheetDialogFragment
import ru.ixvaza.app.presentation.base.activityViewModelsImpl
import ru.ixvaza.app.presentation.featuredproducts.FeaturedProductsSharedViewModel
import ru.ixvaza.app.presentation.registration.RegistrationViewModel
import ru.ixvaza.app.presentation.registration.smsverify.SmsVerifyViewModel
import ru.ixvaza.app.presentation.views.DotsProgressDialog
import smsverify.SmsVerifyBottomSheetFragmentArgs
import app.navigation3.AppsFlyerManager
import app.navigation3.MindboxPushHandler

class SmsVerifyBottomSheetFragment :
    BaseBottomSheetDialogFragment(R.layout.fragment_sms_verify_bottom_sheet) {

    companion object

    @Inject
    lateinit var tracker: MindboxPushHandler

    @Inject
    lateinit var appsFlyerManager: AppsFlyerManager

    private val binding by viewBinding(FragmentSmsVerifyBottomSheetBinding::bind)

    private val smsVerifyViewModel: SmsVerifyViewModel by viewModels()

    /**
     * Created at the end of onViewCreated; as a lateinit property it throws if the authIdResult
     * observer reaches show or dismiss before that assignment.
     */
    lateinit var loadableResultDialog: DotsProgressDialog

    private val registrationViewModel: RegistrationViewModel by activityViewModelsImpl()

    private val featuredProductsViewModel: FeaturedProductsSharedViewModel by activityViewModelsImpl()

    private val args: SmsVerifyBottomSheetFragmentArgs by navArgs()

    /**
     * At most one live timer: startResendTimer and disableResend cancel the old one first, and
     * onDestroyView sets it to null so callbacks that still fire do nothing.
     */
    private var resendTimer: CountDownTimer? = null

    /**
     * Cancelling before the view is destroyed keeps onTick and onFinish from touching a binding
     * that no longer exists.
     */
    override fun onDestroyView() {
        resendTimer?.cancel()
        resendTimer = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        hideKeyboardFrom(binding.indicatorView)
    }

    override fun onStop() {
        super.onStop()
        Extensions.hideKeyboard(binding.indicatorView)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState)
            .createExpanded()
    }

    fun clearViewCache() { }

    override fun onBindViewModel() {

        registrationViewModel.user.observeLiveData(this::onRegUserUpdatedObserver)

        registrationViewModel.authorizationResult.observeLiveData(this::onAuthorizationObserver)


        registrationViewModel.authIdResult.observeLiveData { authData ->

            binding.indicatorView.renderState(authData)

            // Only Loading shows the progress dialog; the Error and Success branches below both
            // dismiss it.
            val isLoading = authData is LoadableResult.Loading
            if (isLoading) {
                loadableResultDialog.show()
            }
            val isError = authData is LoadableResult.Error
            val isSuccess = authData is LoadableResult.Success

            if (!isLoading) {
                when {
                    isError -> {
                        val authError = (authData as LoadableResult.Error).cause
                        loadableResultDialog.dismiss()
                        // A failed code request turns the resend link on at once instead of
                        // waiting for the timer.
                        showResendReady()
                        binding
                            .indicatorView
                            .requestInputFocus()
                        // A blocked account goes to smsVerifyViewModel.postError, and every other
                        // error code shows a snackbar inside the dialog.
                        when (authError.code) {
                            "ACCOUNT_BLOCKED" -> {
                                smsVerifyViewModel.postError(authError.message)
                            }
                            else -> {
                                errorSnackbarInDialog(
                                    message = authError.message,
                                )
                            }
                        }
                    }

                    isSuccess -> { }
                }
            }

            // A successful new code restarts the full 30-second wait before another resend is
            // allowed.
            if (!isLoading && !isError && isSuccess) {
                val authId = (authData as LoadableResult.Success).value
                startResendTimer()
                loadableResultDialog.dismiss()
                binding
                    .indicatorView
                    .requestInputFocus()
            }
        }

        registrationViewModel.registrationData.observe(viewLifecycleOwner) { data ->
            val elapsed = ((System.currentTimeMillis() - data!!.sendTime) / 1000).toInt()
            startResendTimer(seconds = 30 - elapsed)
        }

        smsVerifyViewModel.observeNavigationCommands()

        smsVerifyViewModel.pushStatus.observeLiveData(this::onPushStatusObtained)
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        val bind = binding
        // A tap outside the sheet does not close it.
        dialog?.setCanceledOnTouchOutside(false)

        bind
            .root
            .applyInsets(bottom = true)
        // The full 30-second timer runs until registrationData delivers the real send time, and
        // the observer then restarts the timer with the remaining seconds.
        registrationViewModel.refreshRegistrationData()
        startResendTimer()
        setupCodeInput()
        setupResendClick()

        loadableResultDialog = DotsProgressDialog(requireContext())
    }

    /**
     * Runs after a successful login: it refreshes shared prices and cart, logs a LoginEvent and
     * reports whether notifications are enabled, and that report drives onPushStatusObtained.
     */
    private fun onAuthSuccess() {
        featuredProductsViewModel.updatePricesForTrackedProducts()
        featuredProductsViewModel.refreshCart()
        appsFlyerManager.logModelEvent(LoginEvent())
        smsVerifyViewModel.sendPushStatus(NotificationManagerCompat.from(requireContext()).areNotificationsEnabled())
    }

    private fun onRegUserUpdatedObserver(user: RegistrationUser) {
        // Turns the phone number's spaces into no-break spaces so the number does not wrap across
        // lines; the user argument is not read.
        val res = getString(
            R.string.sms_verify_subtitle,
            args.formattedPhone.replace(' ', '\u00A0'),
        )

        binding.textViewSmsVerifyDescription.text = res
    }

    /**
     * Unlike the authIdResult observer, this never touches the progress dialog or the resend link,
     * and a blocked account gets both postError and a snackbar.
     */
    private fun onAuthorizationObserver(authData: LoadableResult<AuthenticationToken>) {

        binding.indicatorView.renderState(authData)

        val isLoading = authData is LoadableResult.Loading
        val isError = authData is LoadableResult.Error
        val isSuccess = authData is LoadableResult.Success

        if (!isLoading) {
            when {
                isError -> {
                    val authError = (authData as LoadableResult.Error).cause
                    if (authError.code == "ACCOUNT_BLOCKED") {
                        smsVerifyViewModel.postError(authError.message)
                    }
                    errorSnackbarInDialog(
                        message = authError.message,
                    )
                }

                isSuccess -> {  }
            }
        }

        // Only Success reaches onAuthSuccess; the token value itself is not used here.
        if (!isLoading && !isError && isSuccess) {
            val authToken = (authData as LoadableResult.Success).value
            onAuthSuccess()
        }

    }


    private fun onPushStatusObtained(result: LoadableResult<UserInfo>) {

        // Waits for a final state; both success and error of the push-status call close the sheet.
        if (result.isLoading()) {
            return
        }

        smsVerifyViewModel.goBack()

        sendSuccessResult()
    }

    private fun sendSuccessResult() {
        // The caller listens on this request key to learn that login finished.
        setFragmentResult(
            requestKey = "request_auth_bottom_sheet_success",
            result = resultSuccess()
        )
    }

    private fun submitCode() {
        registrationViewModel.setCode(binding.indicatorView.code)
        // Uses the authId from the latest code request when authIdResult yields one, otherwise the
        // authId passed in the navigation arguments.
        registrationViewModel.authorizeWithOtpCode(
            registrationViewModel.authIdResult.value?.getOrNull()?.authId ?: args.authId
        )
    }

    /**
     * Enables the resend link with the ready text and highlight color; reached when a timer
     * finishes or a code request fails.
     */
    private fun showResendReady() {

        binding.textViewSmsVerifyResend.apply {
            text = getString(R.string.sms_verify_resend_ready)
            setTextColor(ContextCompat.getColor(context, R.color.light_blue))
            isClickable = true
            isFocusable = true
            setOnClickListener { onResendClick(it) }
        }
    }

    private fun onResendClick(view: View) {
        // Blocks a second tap while the new code is requested; this class turns the link back on
        // only through an authIdResult error or a finished timer.
        disableResend()
        registrationViewModel.generateOtpCode()
    }

    /**
     * Cancels any running countdown so it cannot re-enable the link while the request is in
     * flight.
     */
    private fun disableResend() {
        resendTimer?.cancel()

        binding.textViewSmsVerifyResend.apply {
            setTextColor(ContextCompat.getColor(requireContext(), R.color.secondary))
            isClickable = false
            isFocusable = false
            setOnClickListener(null)
        }
    }

    private fun setupResendClick() {
        // Until the first timer finishes the link stays greyed out and unclickable.
        binding.textViewSmsVerifyResend.apply {
            setOnClickListener(null)
            setTextColor(ContextCompat.getColor(requireContext(), R.color.secondary))
            isClickable = false
            isFocusable = false
        }
    }

    private fun setupCodeInput() {
        // The indicator view calls this once the code is fully entered, so no separate submit
        // button is involved.
        binding.indicatorView.onCodeCompleted = { submitCode() }
    }

    /**
     * Seconds defaults to 30; the timer ticks once per second and, when it finishes, makes the
     * resend link clickable.
     */
    private fun startResendTimer(seconds: Int = 30) {
        resendTimer?.cancel()
        // The timer is stored before starting so that a synchronous onFinish sees it
        val timer = object : CountDownTimer((seconds * 1000).toLong(), 1000) {
            override fun onTick(millisUntilFinished: Long) {

                // A null field means onDestroyView has run, so the binding must not be touched.
                if (resendTimer == null) {
                    return
                }

                // Integer division drops the fraction, so 29 999 ms left is shown as 29 seconds.
                val totalSeconds = (millisUntilFinished / 1000).toInt()
                val formatted = totalSeconds.formatDuration()
                binding
                    .textViewSmsVerifyResend
                    .text = getString(R.string.sms_verify_resend_text, formatted)
            }

            override fun onFinish() {
                if (resendTimer == null) {
                    return
                }
                // Same null guard as onTick; otherwise the countdown text is replaced by the
                // clickable resend link.
                showResendReady()
            }
        }
        resendTimer = timer
        timer.start()
    }

}
