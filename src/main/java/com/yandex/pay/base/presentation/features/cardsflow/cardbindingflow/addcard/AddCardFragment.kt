/*
 * Renders the add-card screen from the store's state and sends user input back to the store.
 * render() applies each AddCardState in turn: lock state, first-card announcement, scan option,
 * main button, card input mode, error text and a delayed loader. sideEffect() moves focus or shows
 * an error snackbar. Listeners set up in initViews() report text, focus and touch events to the
 * store. NFC results fill the number and expiry fields and are then passed to the store. On
 * tablets, keyboard state is combined with the store's state flow to switch between a full and a
 * collapsed constraint set, and isCardCollapsed records which set is applied.
 */
package com.yandex.pay.base.presentation.features.cardsflow.cardbindingflow.addcard

import addcardcontract.AddCardLockState
import addcardcontract.AddCardMessage
import addcardcontract.AddCardOptionsState
import addcardcontract.AddCardSideEffect
import addcardcontract.AddCardUserDetails
import addcardcontract.AddCardViewState
import addcardmappers.AddCardExpirationWatcher
import addcardmappers.AddCardNumberWatcher
import addcardmappers.applyScan
import addcardmappers.errorText
import addcardmappers.inputState
import addcardmappers.mainButtonAction
import addcardmappers.mainButtonState
import addcardmappers.mainButtonTitleRes
import addcardstate.AddCardState
import addcardstore.AddCardStore
import accessibility.attach
import accessibility.setAccessibilityLocked
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.yandex.pay.base.R
import com.yandex.pay.base.architecture.boilerplates.injectedViewModel
import com.yandex.pay.base.architecture.boilerplates.injectedViewModelGraph
import com.yandex.pay.base.architecture.boilerplates.viewBinding
import com.yandex.pay.base.databinding.YpayFragmentAddcardBinding
import wl.ActivityInsetsHolder as InsetsOwner
import keyboard.KeyboardState
import com.yandex.pay.base.presentation.features.cardsflow.cardbindingflow.addcard.contract.InteractiveState
import com.yandex.pay.base.presentation.features.nfc.listenNfcResult
import com.yandex.pay.base.presentation.views.cardbinding.CardInputView
import com.yandex.pay.base.presentation.views.cardbinding.contract.TextState
import com.yandex.pay.core.R.string as CoreStrings
import com.yandex.pay.core.design.R as DesignR
import com.yandex.pay.core.mvi.BaseFragment
import ru.ixvaza.app.extensions.Extensions as KeyboardUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import viewutils.animateLayout
import viewutils.isLandscape
import viewutils.isTablet
import viewutils.setVisible
import viewutils.showSnackbar

internal class AddCardFragment : BaseFragment<AddCardState, AddCardSideEffect>(R.layout.ypay_fragment_addcard) {

    // True while the compact constraint set (used when the keyboard is shown) is applied.
    private var isCardCollapsed: Boolean = false

    // Pending delayed loader start, if any.
    private var loaderStartJob: Job? = null

    private val binding by viewBinding(YpayFragmentAddcardBinding::bind)

    /**
     * The store and the graph are requested with the same nav graph id and the same component
     * factory. Screen logic goes through the store, while graph is used only to start the add-card
     * request from the main button.
     */
    override val store: AddCardStore by injectedViewModel(
        R.id.ypay_add_card_nav_graph,
        { addCardComponentFactory().create() },
    ) { storeFactory() }

    private val graph: AddCardViewModelGraph by injectedViewModelGraph(
        R.id.ypay_add_card_nav_graph,
        { addCardComponentFactory().create() },
    ) { graphFactory() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keyboard listening is set up only on tablets. On other devices renderKeyboardState never
        // runs, so the full layout is never swapped for the collapsed one.
        if (resources.isTablet()) {
            initKeyboardListening()
        }
        // The input views are filled before the store is told about the result. Because the
        // watchers added in initViews sit on these inputs, they may also report the new text to
        // the store.
        listenNfcResult { result ->
            binding.cardInputView.getCardNumberInput().setCardNumberIfNew(result.cardNumber)
            binding.cardInputView.getCardExpirationDateInput().setTextIfNew(result.date)
            store.onNfcResult(result)
        }
    }

    /**
     * Only LOCK_USER_ACTIONS has an effect here. Hiding the keyboard and clearing focus ensures no
     * field keeps taking input while the screen is locked. Every other interactive state is
     * ignored.
     */
    private fun applyInteractiveState(state: InteractiveState) {
        binding.run {
            when (state) {
                InteractiveState.LOCK_USER_ACTIONS -> {
                    KeyboardUtils.hideKeyboard(root)
                    cardInputView.clearFocus()
                }
                else -> Unit
            }
        }
    }

    /**
     * Content counts as locked only for Locked with LOCK_USER_ACTIONS. For example, Locked with
     * any other interactive state keeps the inputs unlocked and the back button visible.
     */
    private fun updateLockState(step: AddCardLockState) {
        val lockContent = step is AddCardLockState.Locked && step.state == InteractiveState.LOCK_USER_ACTIONS
        binding.apply {
            cardInputView.setLocked(lockContent)
            ypayBackButton.setVisible(!lockContent)
            ypayCardInputStateTextView.setAccessibilityLocked(lockContent)
            ypayCardInputFirstCardAnnouncement.setAccessibilityLocked(lockContent)
        }
    }

    /**
     * Landscape is ignored entirely. A lock with LOCK_USER_ACTIONS takes priority over the
     * keyboard: if the keyboard is Shown while locked, the card still expands. Hidden or Initial
     * expands the card, and Shown collapses it. Any other keyboard state leaves the layout
     * unchanged.
     */
    private fun renderKeyboardState(state: KeyboardState, uiState: AddCardViewState) {
        if (resources.isLandscape()) return

        val step = uiState.lockState
        if (step is AddCardLockState.Locked && step.state == InteractiveState.LOCK_USER_ACTIONS) {
            expandCard()
        } else if (state is KeyboardState.Hidden || state == KeyboardState.Initial) {
            expandCard()
        } else if (state is KeyboardState.Shown) {
            collapseCard()
        }
    }

    private fun renderOptionsState(cardInputOptionsState: AddCardOptionsState) {
        // The scan callback runs in the view's lifecycle scope, so it is cancelled when the view
        // is destroyed. The store is notified inside executeWithHideKeyboard. This requires the
        // host activity to be an InsetsOwner, otherwise the cast throws.
        binding.cardInputView.setScanAvailable(cardInputOptionsState.scanAvailable) {
            viewLifecycleOwner.lifecycleScope.launch {
                (requireActivity() as InsetsOwner).insetsController.executeWithHideKeyboard {
                    store.onScanClicked()
                }
            }
        }
    }

    private fun renderUserDetails(userDetails: AddCardUserDetails) {
        // On tablets the announcement's visibility is never changed here. On phones it shows only
        // when the user has no cards.
        if (resources.isTablet()) return

        binding.ypayCardInputFirstCardAnnouncement.isVisible = !userDetails.hasCards
    }

    /**
     * The payload is built once and given to both the button bar and the main button, so both
     * trigger the same action for this state.
     */
    private fun renderMainButton(addCardUiState: AddCardViewState) {
        val state = addCardUiState.message
        val payload = buttonActionPayment(state)

        binding.mainButtonBar.bind(
            state.mainButtonState,
            getString(state.mainButtonTitleRes),
            payload,
        )
        binding.mainButton.setState(state.mainButtonState)
        binding.mainButton.setOnClickListener {
            onMainButtonClick(payload)
        }
    }

    /**
     * When the payload is null, a click does nothing.
     */
    private fun onMainButtonClick(payload: (() -> Unit)?) {
        payload?.invoke()
    }

    private fun collapseCard() {
        // This guard stops every keyboard or state emission from reapplying the constraint set and
        // restarting the layout animation.
        if (isCardCollapsed) return

        val set = ConstraintSet()
        // Only the constraints are taken from the collapsed layout. The views themselves stay
        // those of the inflated layout.
        set.clone(context, R.layout.ypay_fragment_addcard_collapsed)
        set.applyTo(binding.root)

        binding.root.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        binding.root.animateLayout()

        isCardCollapsed = true
    }

    private fun expandCard() {
        // Without the collapsed flag this returns at once, so the first Initial or Hidden keyboard
        // state costs nothing.
        if (!isCardCollapsed) return

        val set = ConstraintSet()
        set.clone(context, R.layout.ypay_fragment_addcard)
        set.applyTo(binding.root)

        binding.root.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        binding.root.animateLayout()
        // Unlike collapseCard, expandCard also requests a layout pass after the animation setup.
        binding.root.requestLayout()

        isCardCollapsed = false
    }

    /**
     * For a Payment message with a non-null action, the click runs the mapped mainButtonAction and
     * then starts the add-card flow with the store's current request. The request is read when the
     * button is clicked, not when the screen renders. Any other message returns mainButtonAction
     * unchanged, and it may be null.
     */
    private fun buttonActionPayment(state: AddCardMessage): (() -> Unit)? {
        return if (state is AddCardMessage.Payment && state.action != null) {
            { state.mainButtonAction?.invoke(); graph.startAddCard(store.getAddCardRequest()) }
        } else {
            state.mainButtonAction
        }
    }

    private fun initKeyboardListening() {
        // This uses the fragment scope because it starts in onCreate, before any view exists.
        // repeatOnLifecycle cancels collection on stop and restarts it on each start. combine
        // emits only after both flows have produced a value, then emits again on every change from
        // either.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                val activityInsets = (requireActivity() as InsetsOwner).insetsController
                combine(
                    activityInsets.keyboardState,
                    store.container.stateFlow,
                ) { keyboardState, state ->
                    CombinedState(keyboardState, state)
                }.collect { combined ->
                    renderKeyboardState(combined.keyboardState, combined.uiState)
                }
            }
        }
    }

    private fun initViews() = with(binding) {
        cardInputView.initCardNumberListeners()
        cardInputView.initExpirationDateListeners()
        cardInputView.initCvvListeners()
        ypayBackButton.setOnClickListener(::onBackClick)
        ypayBackButton.attach(Button::class.java)
        // Touches anywhere on the root are reported while the payment loader is running.
        binding.root.setInterceptTouchListener {
            if (binding.paymentLoader.isRunning()) {
                store.onTouchWhileLoading()
            }
        }
    }

    private fun CardInputView.initExpirationDateListeners() {
        getCardExpirationDateInput().applyFilters()
        getCardExpirationDateInput().binding.input.addTextChangedListener(
            AddCardExpirationWatcher(store)
        )
        getCardExpirationDateInput().binding.input.setOnFocusChangeListener(::onExpirationFocusChange)
    }

    private fun CardInputView.initCardNumberListeners() {
        getCardNumberInput().binding.cardInput.addTextChangedListener(
            AddCardNumberWatcher(store)
        )
        // Returning false leaves the event unconsumed, so the field still gets focus and cursor
        // handling. ACTION_DOWN is the only action reported, which gives one call per gesture.
        getCardNumberInput().binding.cardInput.setOnTouchListener { view, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                store.onTouch()
            }
            false
        }
    }

    private fun CardInputView.initCvvListeners() {
        getCardCvvInput().applyLengthLimit()
        // The full CVV text is sent on every edit, including an empty string once the field is
        // cleared.
        getCardCvvInput().binding.cvvInput.doAfterTextChanged { editable ->
            store.onCvvChanged(editable.toString())
        }
        getCardCvvInput().binding.cvvInput.setOnFocusChangeListener(::onCvvFocusChange)
    }

    private fun onExpirationFocusChange(view: View, hasFocus: Boolean) {
        if (hasFocus) store.onExpirationFocused()
    }

    private fun onCvvFocusChange(view: View, hasFocus: Boolean) {
        if (hasFocus) store.onCvvFocused()
    }

    private fun onBackClick(view: View) {
        store.onBackClicked()
    }

    /**
     * The snackbar is attached to the root view and uses a generic message, so the Error side
     * effect carries no text of its own.
     */
    override fun sideEffect(sideEffect: AddCardSideEffect) {
        binding.cardInputView.let {
            when (sideEffect) {
                is AddCardSideEffect.FocusCardNumber -> it.focusCardNumber()
                is AddCardSideEffect.FocusCvv -> it.focusCvv()
                is AddCardSideEffect.FocusExpiration -> it.focusExpirationDate()
                is AddCardSideEffect.Error -> showSnackbar(
                    binding.root,
                    getString(CoreStrings.ypay_card_add_card_generic_error),
                    -1,
                    DesignR.drawable.ypay_ic_error,
                )
            }
        }
    }

    override fun render(sigleAddCardState: AddCardState) {
        val addCardUiState = sigleAddCardState.uiState
        updateLockState(addCardUiState.lockState)
        renderUserDetails(addCardUiState.userDetails)
        renderOptionsState(addCardUiState.options)
        renderMainButton(addCardUiState)
        // Editing applies the input state, regular text and an expanded card. In landscape it also
        // focuses the CVV on every render. Masked and Locked both mask the text and collapse the
        // card, but Locked skips setInputState and applies its interactive state instead.
        binding.cardInputView.let { cardInputView ->
            when (val lockState = addCardUiState.lockState) {
                is AddCardLockState.Editing -> {
                    cardInputView.setCardDetails(addCardUiState.cardDetails)
                    cardInputView.setInputState(addCardUiState.inputState)
                    cardInputView.setTextState(TextState.REGULAR)
                    cardInputView.expand()
                    if (cardInputView.resources.isLandscape()) {
                        cardInputView.focusCvv()
                    }
                }
                is AddCardLockState.Masked -> {
                    cardInputView.setCardDetails(addCardUiState.cardDetails)
                    cardInputView.setTextState(TextState.MASKED)
                    cardInputView.setInputState(addCardUiState.inputState)
                    cardInputView.collapse()
                }
                is AddCardLockState.Locked -> {
                    cardInputView.setTextState(TextState.MASKED)
                    cardInputView.setCardDetails(addCardUiState.cardDetails)
                    applyInteractiveState(lockState.state)
                    cardInputView.collapse()
                }
            }
        }
        // INVISIBLE rather than GONE keeps the error line's space, so the layout does not jump
        // when an error appears or clears.
        binding.errorText.also {
            val errorText = errorText(addCardUiState.cardDetails)
            if (errorText != null) {
                it.text = errorText
                it.visibility = View.VISIBLE
            } else {
                it.visibility = View.INVISIBLE
            }
        }
        binding.cardInputView.applyScan(addCardUiState.cardDetails)
        // The loader is scheduled only when the user cannot submit and scanning is available. If
        // canSubmit is true or scanning is unavailable, any pending start is cancelled and the
        // loader is stopped.
        if (!addCardUiState.userDetails.canSubmit && addCardUiState.options.scanAvailable) {
            if (binding.paymentLoader.visibility != View.VISIBLE && loaderStartJob?.isActive != true) {
                loaderStartJob = viewLifecycleOwner.lifecycleScope.launch {
                    // Starts the loader only after a short delay, so a state that flips back
                    // within 500 ms calls stop() before the spinner is ever shown; the visibility
                    // and pending-start checks keep repeated renders from queueing more starts.
                    delay(500L)
                    binding.paymentLoader.start()
                }
            }
        } else {
            loaderStartJob?.cancel()
            loaderStartJob = null
            binding.paymentLoader.stop()
        }
    }

    /**
     * CombinedState keeps only the uiState part of AddCardState, which is all that
     * renderKeyboardState needs.
     */
    private class CombinedState(
        val keyboardState: KeyboardState,
        state: AddCardState,
    ) {
        val uiState: AddCardViewState = state.uiState
    }
}
