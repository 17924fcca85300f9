/*
 * Drives the screen for creating or editing a billing contact with name, surname, phone and email
 * fields, and renders each ContactState from the view model into the title, submit buttons, remove
 * icon and fields. User edits and clicks flow back through handlers to the view model, which
 * answers with new states and with effects: a snackbar, a confirm dialog or an accessibility
 * announcement. Removal takes two steps: the remove icon asks the view model, and only a true
 * fragment result under REMOVE_ACCEPTING_KEY calls onRemoveAccept. In portrait, keyboard
 * visibility is combined with the UI state to swap between two constraint sets.
 */
package com.yandex.pay.base.presentation.features.billingcontactsflow.edit

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.yandex.pay.base.architecture.boilerplates.viewBinding
import com.yandex.pay.base.architecture.dagger.lazyComponent
import hl.sessionViewModels
import com.yandex.pay.base.presentation.views.buttons.MainButton
import com.yandex.pay.base.presentation.views.contact.ContactEditText
import com.yandex.pay.core.mvi.BaseFragment
import accessibility.setAccessibilityClassName
import contactscreen.ContactEffect
import contactscreen.ContactState
import databinding.YpayFragmentEditBillingContactBinding
import dialogs.ConfirmDialog
import editcontact.EditContactComponent
import zi.FieldValidationResult
import fieldvalidation.toErrorMessageResForEmail
import fieldvalidation.toErrorMessageResForPhone
import wl.ActivityInsetsHolder as InsetsOwner
import keyboard.KeyboardState
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import ji.ConstraintIds
import backpress.BackPressHandler
import com.yandex.pay.base.R
import ni.SavedStateFactory
import ni.ViewModelSource
import viewutils.applyLayoutChanges
import viewutils.isPortraitOrientation
import viewutils.setVisible
import viewutils.showSnackbar

/**
 * ConstraintIds.EDIT_BILLING_CONTACT_FRAGMENT goes to BaseFragment here and is cloned again as the
 * portrait ConstraintSet, so the inflated layout and the restored portrait constraints come from
 * the same resource.
 */
internal class EditContactFragment : BaseFragment<ContactState, ContactEffect>(ConstraintIds.EDIT_BILLING_CONTACT_FRAGMENT),
    BackPressHandler {

    private val binding: YpayFragmentEditBillingContactBinding by viewBinding(YpayFragmentEditBillingContactBinding::bind)

    /**
     * This builder runs only when the view model is first created; the component is built lazily
     * inside it and chooses whether the view model gets a SavedStateHandle.
     */
    private val viewModel: EditContactViewModel by viewModels {
        val component: EditContactComponent by lazyComponent(this) {
            sessionViewModels()
                .editContactComponentFactory()
                .create()
        }
        val factory = component.viewModelFactory()
        SavedStateFactory(
            owner = this,
            defaultArgs = arguments,
            createMethod = { savedStateHandle ->
                when (factory) {
                    is ViewModelSource.DirectViewModelSource -> factory.create()
                    is ViewModelSource.HandleViewModelSource -> factory.create(savedStateHandle)
                }
            }
        )
    }

    /**
     * These are lazy because getString needs an attached context; they resolve on the first
     * render.
     */
    private val editTitle by lazy { getString(R.string.ypay_edit_congitive_title) }
    private val editButtonText by lazy { getString(R.string.ypay_complete_button_title) }
    private val createTitle by lazy { getString(R.string.ypay_create_congitive_title) }
    private val createButtonText by lazy { getString(R.string.ypay_create_button_title) }

    /**
     * Carries one keyboard state with the latest UI state; the field named event holds the
     * ContactState.
     */
    private class StateEventPair(
        val state: KeyboardState,
        val event: ContactState,
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        /**
         * Layout switching on keyboard visibility is set up only in portrait; in landscape the
         * inflated layout is kept as is.
         */
        if (isPortraitOrientation(resources)) {
            initKeyboardListening()
        }
    }

    /**
     * Every state is fully rebound: title and button text, then button enablement, then field
     * contents and errors.
     */
    override fun render(state: ContactState) {
        super.render(state)
        bindTitleAndButton(state)
        bindButtonState(state)
        bindFields(state)
    }

    override fun sideEffect(sideEffect: ContactEffect) {
        // Effects of any other kind are ignored here.
        if (sideEffect is ContactEffect.ShowLoadingError) {
            showSnackbar(
                fragment = this,
                view = binding.root,
                message = getString(sideEffect.errorMessage),
                duration = sideEffect.duration,
                style = sideEffect.style
            )
        } else if (sideEffect == ContactEffect.ShowRemoveDialog) {
            // The dialog tag comes from a string resource rather than a constant.
            ConfirmDialog().show(parentFragmentManager, getString(R.string.ypay_remove_key))
        } else if (sideEffect is ContactEffect.ShowMessage) {
            binding.root.announceForAccessibility(getString(sideEffect.textRes))
        }
    }

    override fun onPause() {
        super.onPause()
        // Any exception is dropped so pausing never fails while hiding the keyboard, for example
        // when the fragment is no longer attached to a context.
        runCatching {
            val manager = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            manager.hideSoftInputFromWindow(requireActivity().currentFocus?.windowToken, 0)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The portrait and keyboard-shown main buttons both end in onSaveClick, so either one
        // submits.
        binding.ypayMainButton.setOnClickListener(::onMainButtonClick)
        setAccessibilityClassName(binding.ypayMainButton, Button::class.java)
        binding.ypayLandscapeMainButton.setOnClickListener(::onLandscapeButtonClick)
        setAccessibilityClassName(binding.ypayLandscapeMainButton, Button::class.java)
        binding.ypayBackButton.setOnClickListener(::onBackButtonClick)
        setAccessibilityClassName(binding.ypayBackButton, Button::class.java)
        binding.ypayRemoveIcon.setOnClickListener(::onRemoveClick)
        setAccessibilityClassName(binding.ypayRemoveIcon, Button::class.java)

        // Edits go to the view model, and the resulting state comes back through bindFields, so
        // the view model owns the field values.
        binding.ypayNameInput.fieldHandler = viewModel::onNameUpdated
        binding.ypaySurnameInput.fieldHandler = viewModel::onSurnameUpdated
        binding.ypayPhoneInput.fieldHandler = viewModel::onPhoneUpdated
        binding.ypayEmailInput.fieldHandler = viewModel::onEmailUpdated
        // Only the last field, email, gets the done action.
        binding.ypayEmailInput.doneAction = true

        // isAccessibilityHeading exists only from API 28.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            binding.ypayTitle.isAccessibilityHeading = true
        }
        // The listener is tied to this fragment's lifecycle and listens on the parent manager, the
        // same one the confirm dialog is shown on.
        parentFragmentManager.setFragmentResultListener(
            REMOVE_ACCEPTING_KEY,
            this,
            ::onRemoveAcceptingResult
        )
    }

    /**
     * System back maps to onDismiss, which differs from the on-screen back button's onBackClick.
     */
    override fun onBackPressed() {
        viewModel.onDismiss()
    }

    /**
     * BaseFragment reads the store through this property, and the keyboard flow uses its inner
     * store.state.
     */
    override val store: EditContactViewModel get() = viewModel

    private fun bindTitleAndButton(state: ContactState) {
        // With isEditing true this shows the edit title, the complete-button text and the remove
        // icon; with false it shows the create title and create text and hides the icon.
        binding.ypayTitle.setTextIfChanged(if (state.isEditing) editTitle else createTitle)
        binding.ypayMainButton.title = if (state.isEditing) editButtonText else createButtonText
        binding.ypayRemoveIcon.setVisible(state.isEditing)
    }

    private fun bindFields(state: ContactState) {
        // Name and surname never get an error state; only phone and email are validated.
        binding.ypayNameInput.setState(ContactEditText.EditTextState(text = state.name))
        binding.ypaySurnameInput.setState(ContactEditText.EditTextState(text = state.surname))
        binding.ypayPhoneInput.setState(
            ContactEditText.EditTextState(
                text = state.phone,
                errorState = when (val validation = state.phoneValidation) {
                    is FieldValidationResult.FieldValidationFailure -> ContactEditText.ErrorState.Error(
                        getString(validation.fieldError.reason.toErrorMessageResForPhone())
                    )
                    is FieldValidationResult.Valid -> ContactEditText.ErrorState.NoError
                }
            )
        )
        // Same mapping as phone, but with email-specific message resources.
        binding.ypayEmailInput.setState(
            ContactEditText.EditTextState(
                text = state.email,
                errorState = when (val validation = state.emailValidation) {
                    is FieldValidationResult.FieldValidationFailure -> ContactEditText.ErrorState.Error(
                        getString(validation.fieldError.reason.toErrorMessageResForEmail())
                    )
                    is FieldValidationResult.Valid -> ContactEditText.ErrorState.NoError
                }
            )
        )
    }

    private fun bindButtonState(state: ContactState) {
        with(state.submitButtonState) {
            when (this) {
                ContactState.SubmitButtonState.Permitted -> {
                    binding.ypayMainButton.setState(MainButton.State.ENABLED)
                    binding.ypayLandscapeMainButton.setState(MainButton.State.ENABLED)
                }
                ContactState.SubmitButtonState.Loading -> {
                    binding.ypayMainButton.setState(MainButton.State.LOADING)
                    binding.ypayLandscapeMainButton.setState(MainButton.State.LOADING)
                }
                // Both buttons always get the same state so the portrait and keyboard-shown
                // buttons never disagree.
                ContactState.SubmitButtonState.Prohibited -> {
                    binding.ypayMainButton.setState(MainButton.State.DISABLED)
                    binding.ypayLandscapeMainButton.setState(MainButton.State.DISABLED)
                }
            }
        }
    }

    /**
     * Skips the assignment when the text is equal, so rerendering the same title does not reset
     * the view.
     */
    private fun TextView.setTextIfChanged(value: String) {
        if (text != value) {
            text = value
        }
    }

    // ---------------------------- Portrait layout -------------------------------------

    private fun applyPortraitLayout(uiState: ContactState) {
        // The constraints come from the layout resource, and visibilities are set after applyTo so
        // these explicit values win over whatever the set carried.
        val set = ConstraintSet()
        set.clone(context, ConstraintIds.EDIT_BILLING_CONTACT_FRAGMENT)
        set.applyTo(binding.root)
        binding.ypayLandscapeMainButton.setVisible(false)
        binding.ypayRemoveIcon.setVisible(uiState.isEditing)
        binding.ypayTitle.setVisible(true)
        // Height is forced back to wrap content and a relayout is requested so the root resizes
        // after the constraint swap.
        binding.root.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        binding.root.applyLayoutChanges()
        binding.root.requestLayout()
    }

    // ---------------------------- Keyboard listening -------------------------------------
    // While the keyboard is shown, the compact layout with the extra main button is applied

    private fun initKeyboardListening() {
        // repeatOnLifecycle collects only while STARTED and restarts the collection each time the
        // fragment starts again.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                (requireActivity() as InsetsOwner)
                    .insetsController
                    .keyboardState
                    .combine(store.store.state) { keyboardState, uiState ->
                        StateEventPair(keyboardState, uiState)
                    }
                    .collect {
                        // combine emits only after both flows have emitted and then on any change,
                        // so a state update also reapplies the current layout; Hidden and Initial
                        // both give the portrait layout.
                        when (val keyboardState = it.state) {
                            is KeyboardState.Hidden,
                            is KeyboardState.Initial -> applyPortraitLayout(it.event)
                            is KeyboardState.Shown -> applyLandscapeLayout(it.event, keyboardState)
                        }
                    }
            }
        }
    }

    private fun applyLandscapeLayout(
        uiState: ContactState,
        keyboardState: KeyboardState.Shown
    ) {
        val set = ConstraintSet()
        // Uses the keyboard-shown constraints, which show the extra main button and hide the
        // title.
        set.clone(context, ConstraintIds.EDIT_BILLING_CONTACT_KEYBOARD_SHOWN_FRAGMENT)
        set.applyTo(binding.root)
        binding.ypayLandscapeMainButton.setVisible(true)
        binding.ypayRemoveIcon.setVisible(uiState.isEditing)
        binding.ypayTitle.setVisible(false)
        binding.root.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        binding.root.applyLayoutChanges()
        binding.root.requestLayout()
    }

    /**
     * Both save handlers call the same store method; the view argument is ignored.
     */
    private fun onMainButtonClick(@Suppress("UNUSED_PARAMETER") view: View) = store.onSaveClick()

    private fun onLandscapeButtonClick(@Suppress("UNUSED_PARAMETER") view: View) = store.onSaveClick()

    private fun onBackButtonClick(@Suppress("UNUSED_PARAMETER") view: View) = store.onBackClick()

    private fun onRemoveClick(@Suppress("UNUSED_PARAMETER") view: View) = store.onRemoveClick()

    /**
     * A missing key reads as false, so removal happens only on an explicit true.
     */
    private fun onRemoveAcceptingResult(@Suppress("UNUSED_PARAMETER") key: String, result: Bundle) {
        if (result.getBoolean(REMOVE_ACCEPTING_KEY, false)) {
            store.onRemoveAccept()
        }
    }

    companion object {
        /**
         * Serves as both the fragment result request key and the boolean key inside the result
         * bundle.
         */
        const val REMOVE_ACCEPTING_KEY = "remove_accepting_key"
    }
}
