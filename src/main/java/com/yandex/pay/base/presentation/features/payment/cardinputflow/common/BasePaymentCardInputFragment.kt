/*
 * Drives a card-entry payment screen, with the card fields at its centre. render takes a screen
 * state that holds a payment summary part and an add-card state, and redraws the merchant header,
 * lock state, scan option, pay buttons and card form in that order. sideEffect either shows an
 * error snackbar or moves focus to one of the three card fields. Watchers and listeners, installed
 * once when the view is created, send keystrokes, touches and focus gains to viewModel. Subclasses
 * supply viewModel and onCardSelected, which receives the card when a ready card is confirmed.
 */
package com.yandex.pay.base.presentation.features.payment.cardinputflow.common

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.yandex.pay.base.R
import com.yandex.pay.base.api.CurrencyCode
import com.yandex.pay.base.architecture.boilerplates.viewBinding
import com.yandex.pay.base.databinding.YpayFragmentPaymentCardInputBinding
import wl.ActivityInsetsHolder as InsetsOwner
import keyboard.KeyboardState
import com.yandex.pay.base.presentation.features.cardsflow.cardbindingflow.addcard.contract.InteractiveState
import com.yandex.pay.base.presentation.features.nfc.listenNfcResult
import com.yandex.pay.base.presentation.views.buttons.ButtonBottomBarWithAgreementView
import com.yandex.pay.base.presentation.views.buttons.MainButton
import com.yandex.pay.base.presentation.views.cardbinding.contract.TextState
import com.yandex.pay.core.mvi.BaseFragment
import lm.AddCardLockState
import lm.AddCardMessage
import lm.AddCardEvent as AddCardSideEffect
import lm.AddCardViewState
import lm.CardInputOptionsState
import addcardui.AddCardUiMapper
import addcardui.CardNumberTextWatcher
import addcardui.ExpirationDateTextWatcher
import carddetails.CardDetails
import com.yandex.pay.core.R.string as CoreStrings
import resources.ColorRes
import resources.DimenRes
import resources.Drawables
import ru.ixvaza.app.extensions.Extensions as KeyboardUtils
import wi.NewCardData
import tn.CardInputPart as PaymentPart
import tn.CardInputState as PaymentScreenState
import formatters.PriceFormatter
import locale.LocaleProvider
import viewutils.showSnackbar
import uiutils.ViewUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.Currency

internal abstract class BasePaymentCardInputFragment :
    BaseFragment<PaymentScreenState, AddCardSideEffect>(R.layout.ypay_fragment_payment_card_input) {

    private val binding: YpayFragmentPaymentCardInputBinding by viewBinding(YpayFragmentPaymentCardInputBinding::bind)

    protected abstract val viewModel: BasePaymentCardInputViewModel

    /**
     * Receives the card that viewModel.buildCardDetails produces at the moment the pay button is
     * tapped while the message is CardReady; see createButtonAction.
     */
    abstract fun onCardSelected(newCard: NewCardData)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Keyboard tracking is started only if the screen is in landscape when the fragment is
        // created; in portrait onKeyboardStateChanged is never reached.
        if (ViewUtils.isLandscape(resources)) {
            startKeyboardListening()
        }
        // The fields are filled before viewModel.onNfcResult runs, so any text the setters change
        // reaches viewModel through the watchers from initViews ahead of the NFC result itself.
        listenNfcResult { result ->
            binding.ypayCardInputView.getCardNumberInput().setCardNumberIfNew(result.cardNumber)
            binding.ypayCardInputView.getCardExpirationDateInput().setTextIfNew(result.date)
            viewModel.onNfcResult(result)
        }
    }

    /**
     * Reads the two halves of the state once and hands each renderer only the part it needs; the
     * pay button needs both, since legal text depends on the summary and the button on the card
     * message.
     */
    override fun render(state: PaymentScreenState) {
        val addCardState = state.addCardUiState
        val paymentPart = state.inputModel

        renderPaymentPart(paymentPart)
        applyLockedState(addCardState.lockState)
        renderOptionsState(addCardState.cardInputOptions)
        renderPayButton(addCardState, paymentPart)
        renderCardInput(addCardState)

        // The loader runs only when nothing is loading and scanning is offered. For example,
        // isLoading false with isScanAvailable true starts it 500 ms later; a following state with
        // isLoading true stops it at once. The delayed start lives in the view lifecycle scope, so
        // it is cancelled with the view.
        if (!addCardState.loadingState.isLoading && addCardState.cardInputOptions.isScanAvailable) {
            if (!binding.ypayLoader.isRunning()) {
                viewLifecycleOwner.lifecycleScope.launch {
                    delay(500)
                    binding.ypayLoader.start()
                }
            }
        } else {
            binding.ypayLoader.stop()
        }
    }

    override fun sideEffect(sideEffect: AddCardSideEffect) {
        when (sideEffect) {
            is AddCardSideEffect.ShowError -> {
                // Every ShowError shows the same generic text; nothing carried by the side effect
                // is read here.
                showSnackbar(
                    this@BasePaymentCardInputFragment,
                    binding.root,
                    getString(CoreStrings.ypay_card_add_card_generic_error),
                    -1,
                    Drawables.ypay_bg_snackbar_web_card_input
                )
            }

            is AddCardSideEffect.CardNumberFocused -> {
                binding.ypayCardInputView.focusCardNumber()
            }
            is AddCardSideEffect.ExpirationDateFocused -> {
                binding.ypayCardInputView.focusExpirationDate()
            }
            is AddCardSideEffect.CvvFocused -> {
                binding.ypayCardInputView.focusCvv()
            }
        }
    }

    /**
     * Runs once per view creation and wires every card field to viewModel, so the state machine,
     * not the views, owns the typed values.
     */
    private fun initViews() = with(binding) {
        ypayCardInputView.getCardNumberInput().apply {
            binding.cardInput.addTextChangedListener(
                CardNumberTextWatcher(viewModel),
            )
            // The touch listener reports focus on touch down, before the field itself has taken
            // focus.
            binding
                .cardInput
                .setOnTouchListener(::onCardNumberTouch)
        }
        ypayCardInputView.getCardExpirationDateInput().apply {
            applyFilters()
            binding.input
                .addTextChangedListener(ExpirationDateTextWatcher(viewModel))
            binding.input.onFocusChangeListener =
                View.OnFocusChangeListener(::onExpirationFocusChanged)
        }

        ypayCardInputView.getCardCvvInput().apply {
            applyLengthLimit()
            // Only afterTextChanged matters: the whole current CVV text is sent after each edit,
            // not the delta.
            binding.cvvInput.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    viewModel.onCvvChanged(s.toString())
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    //No action needed
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    //No action needed
                }
            })
            // Expiration and CVV report only when they gain focus; losing focus is not forwarded.
            binding.cvvInput.onFocusChangeListener = View.OnFocusChangeListener(::onCvvFocusChanged)
        }

        // Touches anywhere on the root reach viewModel only while the loader animation runs, and
        // are ignored otherwise.
        root.setInterceptTouchListener {
            if (binding.ypayLoader.isRunning()) {
                viewModel.onFragmentTouch()
            }
        }
    }

    /**
     * Only LOCK_USER_ACTIONS has an effect: the keyboard is hidden and focus cleared, so typing
     * stops reaching the form; any other value is a no-op.
     */
    private fun applyInteractiveState(interactiveState: InteractiveState) = when (interactiveState) {
        InteractiveState.LOCK_USER_ACTIONS -> {
            KeyboardUtils.hideKeyboard(binding.root)
            binding.ypayCardInputView.clearFocus()
        }
        else -> Unit
    }

    /**
     * Unlocked gives editable, regular, expanded fields with a fresh editor action; Masked and
     * Interactive both mask and collapse, but Interactive keeps the previous editor action and may
     * drop focus instead. All three then go on to renderCardDetails.
     */
    private fun renderCardInput(addCardState: AddCardViewState) = with(binding.ypayCardInputView) {
        when (val lockState = addCardState.lockState) {
            is AddCardLockState.Unlocked -> {
                AddCardUiMapper.applyCardDetails(this, addCardState.cardDetails)
                setEditorAction(AddCardUiMapper.cardEditorAction(addCardState))
                setTextState(TextState.REGULAR)
                expand()

                val viewUtilsResources = resources
                // On tablets the card number field takes focus while no field of the form has it, so
                // a field the user is typing in keeps it.
                if (ViewUtils.isTablet(viewUtilsResources) && !hasFocus()) {
                    focusCardNumber()
                }
            }
            is AddCardLockState.Masked -> {
                AddCardUiMapper.applyCardDetails(this, addCardState.cardDetails)
                setEditorAction(AddCardUiMapper.cardEditorAction(addCardState))
                setTextState(TextState.MASKED)
                collapse()
            }
            is AddCardLockState.Interactive -> {
                AddCardUiMapper.applyCardDetails(this, addCardState.cardDetails)
                applyInteractiveState(lockState.interactiveState)

                setTextState(TextState.MASKED)
                collapse()
            }
        }

        renderCardDetails(addCardState.cardDetails)
    }

    private fun renderPayButton(
        addCardState: AddCardViewState,
        paymentPart: PaymentPart,
    ) {
        // Legal text is shown only for an enabled Summary; an Empty part or a disabled summary
        // hides it.
        val isProductAvailable = paymentPart is PaymentPart.Summary && paymentPart.model.isEnabled
        val mainButtonMessage = addCardState.message
        val buttonState: MainButton.State = AddCardUiMapper.buttonState(mainButtonMessage)
        // The portrait bottom bar and the landscape button share one state and one action; which
        // of them is visible is decided by the keyboard layout methods, not here. A null action
        // makes a tap do nothing.
        val buttonAction = createButtonAction(mainButtonMessage)

        // button on bottom bar for portrait
        with(binding.ypayBottomBar) {
            bind(
                ButtonBottomBarWithAgreementView.State(
                    showLegal = isProductAvailable,
                    buttonState = buttonState,
                ),
            )
            mainButtonTitle = getString(AddCardUiMapper.buttonTitleRes(mainButtonMessage))
            onMainButtonClick = buttonAction
        }

        with(binding.ypayLandscapeButton) {
            setState(buttonState)
            setOnClickListener {
                onPayButtonClick(buttonAction, this)
            }
        }
    }

    private fun onPayButtonClick(action: (() -> Unit)?, view: View) {
        action?.invoke()
    }

    /**
     * One flag, taken from the lock state, locks or unlocks the card form and six header and
     * caption views together, so they never disagree.
     */
    private fun applyLockedState(lockState: AddCardLockState) {
        val lockable = lockState.isLocked
        binding.ypayCardInputView.setLocked(lockable)
        ViewUtils.setLocked(binding.ypayAvatar, lockable)
        ViewUtils.setLocked(binding.ypayLabel, lockable)
        ViewUtils.setLocked(binding.ypayTotal, lockable)
        ViewUtils.setLocked(binding.ypayLogo, lockable)
        ViewUtils.setLocked(binding.ypayCardInputStateTextView, lockable)
        ViewUtils.setLocked(binding.ypayCardInputSafetyAnnouncement, lockable)
    }

    /**
     * Tablets keep a single layout whatever the keyboard does, and the Initial state changes
     * nothing.
     */
    private fun onKeyboardStateChanged(keyboardState: KeyboardState) {
        if (ViewUtils.isTablet(resources)) {
            return
        }
        when (keyboardState) {
            is KeyboardState.Initial -> Unit
            is KeyboardState.Shown -> showKeyboardLayout()
            is KeyboardState.Hidden -> hideKeyboardLayout()
        }
    }

    /**
     * The scan callback runs in the view lifecycle scope and opens the scanner through the
     * activity's insets controller wrapped in executeWithHideKeyboard; the cast fails with
     * ClassCastException unless the activity is an InsetsOwner.
     */
    private fun renderOptionsState(cardInputOptionsState: CardInputOptionsState) {
        binding.ypayCardInputView.setScanAvailable(cardInputOptionsState.isScanAvailable) {
            viewLifecycleOwner.lifecycleScope.launch {
                (requireActivity() as InsetsOwner).insetsController.executeWithHideKeyboard {
                    viewModel.onOpenNfcScanner()
                }
            }
        }
    }

    /**
     * Only a Summary updates the header; any other part leaves avatar, name and total as they
     * were.
     */
    private fun renderPaymentPart(state: PaymentPart) {
        if (state is PaymentPart.Summary) {
            setAvatar(state.avatar)
            setMerchantName(state.model.merchantName)
            setOrderTotal(state.model.orderSum, state.model.currencyCode)
        } else if (state == PaymentPart.Empty) {
        }
    }

    private fun setAvatar(avatar: Drawable?) {
        // A null avatar falls back to the placeholder drawable resolved with the current theme.
        val avatarDrawable = avatar ?: ResourcesCompat.getDrawable(
            resources,
            Drawables.avatar_placeholder,
            requireContext().theme,
        )
        binding.ypayAvatar.setImageDrawable(avatarDrawable)
        binding.ypayAvatar.clipToOutline = true
        // Tapping the avatar area asks viewModel to navigate onward rather than acting on the
        // card.
        binding.ypayAvatarClickArea.setOnClickListener(::onAvatarClick)
    }

    private fun onAvatarClick(view: View) {
        viewModel.navigateNext()
    }

    private fun setMerchantName(merchantName: String?) {
        if (merchantName != null) {
            binding.ypayLabel.text = merchantName
        } else {
            // A summary without a merchant name shows the default name string instead of leaving
            // the old text.
            binding.ypayLabel.text = getString(CoreStrings.ypay_payment_summary_default_merchant_name)
        }
    }

    private fun setOrderTotal(orderSum: String, orderCurrency: CurrencyCode) {
        val locale = LocaleProvider.locale(requireContext())
        // The currency code's string form must be a valid ISO 4217 code, or Currency.getInstance
        // throws IllegalArgumentException and rendering fails.
        val currency = Currency.getInstance(orderCurrency.toString())
        val formattedOrderSum = PriceFormatter.format(currency, locale, orderSum)
        binding.ypayTotal.text = formattedOrderSum
    }

    private fun onExpirationFocusChanged(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            viewModel.onExpirationDateFocus()
        }
    }

    private fun onCvvFocusChanged(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            viewModel.onCvvFocus()
        }
    }

    /**
     * With the keyboard shown, the full header and bottom bar are visible and the landscape button
     * hidden; hideKeyboardLayout swaps exactly these seven views the other way.
     */
    private fun showKeyboardLayout() {
        ViewUtils.show(binding.ypayLogo)
        ViewUtils.show(binding.ypayAvatar)
        ViewUtils.show(binding.ypayBottomBar)
        ViewUtils.show(binding.ypayLabel)
        ViewUtils.show(binding.ypayTotal)
        ViewUtils.show(binding.ypayCardInputStateTextView)

        ViewUtils.hide(binding.ypayLandscapeButton)
    }

    private fun hideKeyboardLayout() {
        ViewUtils.hide(binding.ypayLogo)
        ViewUtils.hide(binding.ypayAvatar)
        ViewUtils.hide(binding.ypayBottomBar)
        ViewUtils.hide(binding.ypayLabel)
        ViewUtils.hide(binding.ypayTotal)
        ViewUtils.hide(binding.ypayCardInputStateTextView)

        ViewUtils.show(binding.ypayLandscapeButton)
    }

    /**
     * For CardReady with a non-null mapper action, the action is replaced by one that builds the
     * card from viewModel at tap time and passes it to onCardSelected; any other message keeps the
     * mapper's action, which may be null.
     */
    private fun createButtonAction(buttonState: AddCardMessage): (() -> Unit)? {
        val defaultAction = AddCardUiMapper.buttonAction(buttonState)
        return if (defaultAction != null && buttonState is AddCardMessage.CardReady) {
            {
                val cardDetails = viewModel.buildCardDetails()
                onCardSelected(cardDetails)
            }
        } else {
            AddCardUiMapper.buttonAction(buttonState)
        }
    }

    /**
     * The caption under the form shows either an error or the protection notice: an error text
     * from the mapper comes in the error colour with no icon, otherwise the protection message
     * gets an icon sized to card_protection_icon_size.
     */
    private fun renderCardDetails(details: CardDetails) = with(binding.ypayCardInputView) {
        AddCardUiMapper.applyCardDetails(this, details)

        with(binding.ypayCardInputSafetyAnnouncement) {
            val text = AddCardUiMapper.errorText(this@BasePaymentCardInputFragment, details)
            if (text != null) {
                setText(text)
                setCompoundDrawables(null, null, null, null)
                setTextColor(
                    ResourcesCompat.getColor(resources, ColorRes.error_text_color, context.theme),
                )
            } else {
                setText(getString(CoreStrings.ypay_card_input_card_protection_message))
                val drawable = ContextCompat.getDrawable(context, Drawables.card_protection_icon)
                if (drawable != null) {
                    val imageSize = resources.getDimensionPixelSize(DimenRes.card_protection_icon_size)
                    drawable.setBounds(0, 0, imageSize, imageSize)
                    setCompoundDrawables(drawable, null, null, null)

                    val secondaryTextColorRes = ColorRes.secondary_text_color
                    setTextColor(
                        ResourcesCompat.getColor(resources, secondaryTextColorRes, context.theme),
                    )
                }
            }
        }
    }

    /**
     * Returning false leaves the touch unconsumed, so the field still takes focus and places the
     * cursor as usual.
     */
    private fun onCardNumberTouch(view: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            viewModel.onCardNumberFocus()
        }
        return false
    }

    /**
     * Collection runs only while the fragment is at least STARTED, is cancelled when it stops and
     * restarts on the next start; it is tied to the fragment lifecycle, not the view's.
     */
    private fun startKeyboardListening() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                (requireActivity() as InsetsOwner)
                    .insetsController
                    .keyboardState
                    .collect(::onKeyboardStateChanged)
            }
        }
    }
}
