/*
 * Collects the user's phone number during registration and starts sign-in by SMS code, with Yandex
 * ID and T-Bank ID as alternatives. The number goes to the activity-scoped RegistrationViewModel,
 * whose authIdResult drives the send button and, on success, navigation to SMS verification. The
 * OpenID buttons sit in a Compose view whose visibility follows the two shared view models' flows.
 * Their SDK events start the external login, and their results meet in onOpenIdResult. The
 * arguments isFirstLaunch and authType decide the toolbar, the back behaviour and the title texts.
 */
package ru.ixvaza.app.presentation.registration.phoneinput

import android.os.Bundle
import android.view.View
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.core.util.Consumer
import androidx.lifecycle.lifecycleScope
import android.content.Intent
import kotlinx.coroutines.launch
import ru.ixvaza.app.presentation.registration.phoneinput.component.Auths
import ru.ixvaza.app.presentation.registration.tbank.TBankAuthSharedViewModel
import ru.ixvaza.app.presentation.registration.yandex.YandexAuthSharedViewModel
import ru.ixvaza.compose.theme.TPTheme
import state.PhoneInputState
import androidx.navigation.fragment.navArgs
import helpers.attachPhoneMask
import helpers.isValidPhone
import auth.phoneinput.nav.PhoneInputFragmentArgs
import auth.phoneinput.nav.PhoneInputViewModel
import app.core.result.Result2
import ru.ixvaza.app.R
import ru.ixvaza.app.data.model.auth.AuthorizationType
import app.binding.PhoneNumberBinding
import ru.ixvaza.app.extensions.Extensions
import ru.ixvaza.app.extensions.applyInsets
import ru.ixvaza.app.extensions.snackbar.warningSnackbar
import by.kirich1409.viewbindingdelegate.viewBinding
import ru.ixvaza.app.presentation.base.BaseFragment
import ru.ixvaza.app.presentation.base.activityViewModelsImpl
import ru.ixvaza.app.presentation.registration.RegistrationViewModel
import app.extensions.hideKeyboardFrom
import helpers.normalizePhone

class PhoneInputFragment : BaseFragment(R.layout.phone_input_fragment) {
    private val binding: PhoneNumberBinding by viewBinding { PhoneNumberBinding.bind(requireView()) }
    private val viewModel: PhoneInputViewModel by viewModels()
    private val registrationViewModel: RegistrationViewModel by activityViewModelsImpl()
    private val args: PhoneInputFragmentArgs by navArgs()
    private val yandexAuthViewModel: YandexAuthSharedViewModel by activityViewModelsImpl()
    private val tBankAuthViewModel: TBankAuthSharedViewModel by activityViewModelsImpl()

    // The Yandex ID SDK's login screen answers with its token (or a cancel) as an activity result.
    private val yandexLogin = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        yandexAuthViewModel.onAuthActivityResult(it.resultCode, it.data)
    }

    // The T-Bank app answers by opening the app's redirect address, which reaches the activity as a new intent.
    private val tBankRedirect = Consumer<Intent> { intent ->
        intent.data?.takeIf { it.path == TBANK_REDIRECT_PATH }?.let(tBankAuthViewModel::handleTinkoffRedirect)
    }

    val backHandled: Boolean = true

    override fun loadInitialData() {
    }

    override fun initViews() {
        // Button state follows each request: disabled while loading and enabled again on error, so
        // the user can retry.
        observeLiveData(registrationViewModel.authIdResult) {
            binding.sendCodeButton.handleResult(it)
            if (it is Result2.Loading) {
                binding.sendCodeButton.applyClickState(isClickable = false)
            }
            if (it is Result2.Error) {
                val error = it.cause
                binding.sendCodeButton.applyClickState(isClickable = true)
                // Only this error code leaves the screen; any other error is shown as a warning
                // and the user stays on the page.
                if (error.code == "ACCOUNT_BLOCKED") {
                    viewModel.navigateToBlockedAccount(error.message)
                } else {
                    warningSnackbar(error.message)
                }
            }

            if (it is Result2.Success) {
                // The phone is passed as typed, mask included, while setPhone received the
                // normalized form; the title's top padding is handed on as well.
                it.value.let { value ->
                    viewModel.navigateToSmsVerify(
                        args.isFirstLaunch,
                        binding.titleText.paddingTop,
                        value.authId,
                        binding.phoneInput.text.toString(),
                        isFromPlusCeoScreen = args.navigateBack,
                    )
                }
            }
        }
        viewModel.observeNavigationCommands()
        initOpenIdSignIn()
    }

    /** The Yandex ID and T-Bank ID buttons (Auths) under the phone field, and their sign-in's results. */
    private fun initOpenIdSignIn() {
        // Called with false on setup and with true from the T-Bank button's click.
        tBankAuthViewModel.initTinkoffAuth(false)
        requireView().requireViewById<ComposeView>(R.id.composeViewAuths).setContent {
            val yandexVisible by yandexAuthViewModel.yandexEnabledFlow.collectAsState()
            val tBankVisible by tBankAuthViewModel.dialogVisibleFlow.collectAsState()
            val state = PhoneInputState(
                yandexAuth = PhoneInputState.ButtonState(isVisible = yandexVisible),
                tinkoffAuth = PhoneInputState.ButtonState(isVisible = tBankVisible),
            )
            TPTheme {
                // When neither provider is available, Auths is not composed at all.
                if (state.yandexAuth.isVisible || state.tinkoffAuth.isVisible) {
                    Auths(
                        yandexBtn = state.yandexAuth,
                        tinkoffBtn = state.tinkoffAuth,
                        onYandexClick = { yandexAuthViewModel.prepareYandexSdk(true) },
                        onTinkoffClick = { tBankAuthViewModel.initTinkoffAuth(true) },
                    )
                }
            }
        }
        // These collectors run in the view lifecycle's scope, so they are cancelled when the view
        // is destroyed and started again with a new view. Each SDK event opens one login screen.
        viewLifecycleOwner.lifecycleScope.launch {
            yandexAuthViewModel.sdkEventsFlow.collect { sdk -> yandexLogin.launch(sdk.createLoginIntent(requireContext(), null)) }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            tBankAuthViewModel.openAppFlow.collect { auth -> startActivity(auth.createTinkoffAuthIntent()) }
        }
        viewLifecycleOwner.lifecycleScope.launch { yandexAuthViewModel.authEventsFlow.collect(::onOpenIdResult) }
        // Both providers' results go through one handler, so Yandex and T-Bank behave the same on
        // success, error and loading.
        viewLifecycleOwner.lifecycleScope.launch { tBankAuthViewModel.authFlow.collect(::onOpenIdResult) }
        (requireActivity() as ComponentActivity).addOnNewIntentListener(tBankRedirect)
    }

    /** Signed in: the dashboard, as after the code from an SMS; a refusal is shown, and the user stays here. */
    private fun onOpenIdResult(result: Result2<Any>) {
        // Any result other than Loading makes the button clickable again.
        binding.sendCodeButton.applyClickState(isClickable = result !is Result2.Loading)
        when (result) {
            is Result2.Success -> viewModel.navigateToDashboard()
            is Result2.Error -> warningSnackbar(result.cause.message)
            else -> Unit
        }
    }

    /**
     * Removing the listener here pairs with adding it in initOpenIdSignIn. Otherwise the activity
     * would keep calling into this fragment's view models after its view is gone, and each new
     * view would add one more listener.
     */
    override fun onDestroyView() {
        (requireActivity() as ComponentActivity).removeOnNewIntentListener(tBankRedirect)
        super.onDestroyView()
    }

    /**
     * Builds the layout and listeners; the send button starts disabled until the phone mask is
     * filled.
     */
    override fun readArguments(bundle: Bundle?) {
        binding.root.applyInsets(right = true)
        setupToolbar()
        updateTitleTexts()
        setupPhoneInput()
        setupLayoutListener()
        setOnBackPressedListener(::onBackPressed)
        binding.sendCodeButton.applyClickState(isClickable = false)
        binding.sendCodeButton.setOnClickListener { submitPhoneNumber() }
    }

    override fun onStop() {
        super.onStop()
        // Hides the keyboard when the screen stops, so it does not stay open over the next screen.
        hideKeyboardFrom(binding.phoneInput)
    }

    private fun setupToolbar() {
        // On first launch there is no back arrow; the dismiss item skips registration and goes
        // straight to the dashboard.
        if (args.isFirstLaunch) {
            binding.toolbar.navigationIcon = null
            binding.toolbar.setOnMenuItemClickListener { item ->
                if (item.itemId == R.id.dismiss) {
                    viewModel.navigateToDashboard()
                }
                false
            }
        } else {
            // The two pay-later flows show a close icon instead of a back arrow; both hide dismiss
            // and go back on a navigation click.
            if (args.authType == AuthorizationType.PAY_LATER_CREDIT || args.authType == AuthorizationType.PAY_LATER_DEFERRED_PAYMENT) {
                binding.toolbar.setNavigationIcon(R.drawable.ic_close)
                binding.toolbar.menu.findItem(R.id.dismiss).isVisible = false
            } else {
                binding.toolbar.setNavigationIcon(R.drawable.ic_back)
                binding.toolbar.menu.findItem(R.id.dismiss).isVisible = false
            }
            binding.toolbar.setNavigationOnClickListener { viewModel.goBack() }
        }
    }

    private fun updateTitleTexts() {
        // Only the pay-later types change the texts; any other type keeps the layout's defaults.
        if (args.authType == AuthorizationType.PAY_LATER_CREDIT || args.authType == AuthorizationType.PAY_LATER_DEFERRED_PAYMENT) {
            binding.titleText.text = getString(R.string.phone_input_pay_later_type_phone)
            binding.sendCodeButton.text = getString(R.string.phone_input_pay_later_continue)
            binding.subtitleText.text =
                getString(
                    if (args.authType == AuthorizationType.PAY_LATER_CREDIT) {
                        R.string.phone_input_pay_later_type_phone_description_credit
                    } else {
                        R.string.phone_input_pay_later_type_phone_description_deferred_payment
                    },
                )
        }
    }

    private fun setupPhoneInput() {
        with(binding.phoneInput) {
            // The send button follows the mask: enabled only while every mask position is filled.
            attachPhoneMask { isMaskFilled ->
                text.toString().isValidPhone()
                binding.sendCodeButton.applyClickState(isMaskFilled)
            }
            with(Extensions) { showKeyboard() }
        }
    }

    private fun setupLayoutListener() {
        // Places the title near the vertical middle of the screen. Example: with heightPixels
        // 2000, a content height of 200 and margin_12 resolving to 36 px at font scale 1,
        // errorMargin = 1000 − 240 − 36 = 724, used unless minMargin is larger. On a small screen
        // errorMargin can turn negative, and then minMargin wins.
        binding.contentLayout.addOnLayoutChangeListener { view, _, _, _, _, _, _, _, _ ->
            val minMargin = resources.getDimension(R.dimen.register_min_top_margin)

            val errorViewHeight = view.height * 1.2f
            val marginError = resources.getDimension(R.dimen.margin_12) * resources.configuration.fontScale
            val errorMargin = (resources.displayMetrics.heightPixels / 2 - errorViewHeight - marginError)

            // Title padding is applied once, after the layout has been measured
            if (binding.titleText.paddingTop == 0 && view.height > 0) {
                val padding = if (minMargin > errorMargin) minMargin else errorMargin
                binding.titleText.setPadding(0, padding.toInt(), 0, 0)
            }
        }
    }

    private fun onBackPressed() {
        // On first launch there is no earlier screen to return to, so back closes the activity.
        if (args.isFirstLaunch) {
            activity?.finish()
        } else {
            viewModel.goBack()
        }
    }

    private fun submitPhoneNumber() {
        // Stores the normalized number before requesting the code, so generateOtpCode uses it; the
        // answer arrives through authIdResult.
        registrationViewModel.setPhone(binding.phoneInput.text.toString().normalizePhone())
        registrationViewModel.generateOtpCode()
    }
}

/**
 * Compared exactly against the redirect URI's path; a redirect with any other path, or an intent
 * with no data, is ignored.
 */
private const val TBANK_REDIRECT_PATH = "/openid/tinkoffid"
