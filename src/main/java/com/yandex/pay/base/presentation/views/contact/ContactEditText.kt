/*
 * Shows a single text input whose hint sits in one of two constraint layouts. The inactive layout
 * is used only while the field is empty and unfocused; the active one is used otherwise. Input
 * type and hint are read once from XML attributes during construction. Callers push an
 * EditTextState through setState, which writes the text only when it differs, stores the state and
 * re-applies layout, hint appearance and error styling. Focus changes replay the stored state.
 * Every text change, including one caused by setState, is passed out through fieldHandler.
 */
package com.yandex.pay.base.presentation.views.contact

import android.content.Context
import android.content.res.TypedArray
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.widget.TextViewCompat
import databinding.ContactEditTextBinding
import ji.ConstraintIds
import utils.drawable
import utils.gone
import utils.visible
import mask.MaskWatcher
import android.transition.ChangeBounds
import android.transition.TransitionManager as TransitionManagerCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat
import utils.phoneNumberMask
import accessibility.updateAccessibilityNodeInfo
import resources.Drawables
import res.Styleable
import res.ThemeColors

class ContactEditText @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0,
    defStyleRes: Int = 0,
) : FrameLayout(context, attributeSet, defStyle, defStyleRes) {

    private val binding = ContactEditTextBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Both constraint sets are cloned once from layout resources and are only ever applied to
     * binding.root by applyInactiveLayout and applyActiveLayout.
     */
    private val inactiveConstraints = ConstraintSet().also {
        it.clone(context, ConstraintIds.inputInactive)
    }
    private val activeConstraints = ConstraintSet().also {
        it.clone(context, ConstraintIds.inputActive)
    }

    /**
     * Mirrors the focus of ypayInputText. The focus listener writes it before calling setState,
     * and applyState and setupErrorState read it.
     */
    private var hasFocus = false

    /**
     * Receives the full current text after every edit. While it is null, edits are not reported.
     */
    var fieldHandler: ((String) -> Unit)? = null

    /**
     * True gives the keyboard a Done action and false gives it Next; both keep the no-extract-UI
     * flag. The setter runs only on assignment, so until then the field keeps the Next action set
     * in setupViews.
     */
    var doneAction: Boolean = false
        set(value) {
            field = value
            if (value) {
                binding.ypayInputText.setImeOptions(EditorInfo.IME_ACTION_DONE or EditorInfo.IME_FLAG_NO_EXTRACT_UI)
            } else {
                binding.ypayInputText.setImeOptions(EditorInfo.IME_ACTION_NEXT or EditorInfo.IME_FLAG_NO_EXTRACT_UI)
            }
        }

    /**
     * Holds the last state given to setState, so a focus change can redraw without the caller's
     * help; it starts empty with no error.
     */
    private var state = EditTextState(text = "")

    init {
        setupInputType(attributeSet)
        setupHint(attributeSet)
        setupViews()
    }

    private fun readInputType(
        attrs: AttributeSet?
    ): EditTextInputType {
        // Both attribute readers open the same styleable array separately and recycle it in
        // finally, so it is returned even if reading throws.
        val array = context.obtainStyledAttributes(attrs, Styleable.ContactEditText, 0, 0)
        val value: Int = try {
            array.getInt(Styleable.ContactEditText_inputType, 0)
        } finally {
            array.recycle()
        }
        // The attribute integer is used as an enum ordinal: 1 gives PHONE, while 0, a missing
        // attribute or an out-of-range value such as 5 gives TEXT.
        return EditTextInputType.values().getOrNull(value) ?: EditTextInputType.TEXT
    }

    private fun applyState(
        text: String,
        errorState: ErrorState
    ) {

        // For example, a focused empty field or an unfocused field holding text both get the
        // active layout.
        if (text.isEmpty() && !hasFocus) {
            applyInactiveLayout()
        } else {
            applyActiveLayout()
        }
        setupErrorState(errorState)

        val changeBounds = ChangeBounds()
        changeBounds.duration = 150
        TransitionManagerCompat.beginDelayedTransition(binding.ypayInputLayout, changeBounds)
    }

    private fun focusInput() {
        binding.ypayInputText.requestFocus()
        // Places the cursor after the last character so typing continues the existing text.
        binding.ypayInputText.setSelection(binding.ypayInputText.text.length)

        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The flag value 1 is InputMethodManager.SHOW_IMPLICIT.
        imm.showSoftInput(binding.ypayInputText, 1)
    }

    private fun applyInactiveLayout() {
        inactiveConstraints.applyTo(binding.root)
        TextViewCompat.setTextAppearance(binding.ypayInputHint, ThemeColors.hintInactive)
    }

    private fun applyActiveLayout() {
        activeConstraints.applyTo(binding.root)
        TextViewCompat.setTextAppearance(binding.ypayInputHint, ThemeColors.hintActive)
    }

    private fun setupViews() = with(binding) {
        // Clicks on the container or the hint both move focus into the input.
        root.setOnClickListener {
            focusInput()
        }
        ypayInputHint.setOnClickListener {
            focusInput()
        }
        // Removes the hint's click action from accessibility so screen readers do not present it
        // as a separate button.
        updateAccessibilityNodeInfo(ypayInputHint) {
            it.removeAction(AccessibilityActionCompat.ACTION_CLICK)
            it.isClickable = false
        }
        // Re-applying the stored state lets the layout and the no-error background follow focus.
        ypayInputText.setOnFocusChangeListener { _, hasFocus ->
            this@ContactEditText.hasFocus = hasFocus
            setState(state)
        }

        ypayInputText.clearAnimation()
        ypayInputText.setImeOptions(EditorInfo.IME_ACTION_NEXT or EditorInfo.IME_FLAG_NO_EXTRACT_UI)
        ypayInputText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(input: Editable?) {
                fieldHandler?.invoke(input.toString())
            }
        })
    }

    private fun setupErrorState(errorState: ErrorState) = with(binding) {
        when (errorState) {
            is ErrorState.Error -> {
                // An error replaces the background regardless of focus and shows the message and
                // indicator; NoError picks the focused or plain background and clears the message.
                ypayInputContainer.background = drawable(Drawables.inputBackgroundError)
                ypayInputError.visible()
                ypayErrorIndicatorImage.visible()
                binding.ypayInputError.text = errorState.description
            }
            is ErrorState.NoError -> {
                ypayInputContainer.background = if (hasFocus) {
                    drawable(Drawables.inputBackgroundFocused)
                } else {
                    drawable(Drawables.inputBackground)
                }
                ypayInputError.gone()
                ypayErrorIndicatorImage.gone()
                binding.ypayInputError.text = ""
            }
        }
    }

    private fun setupHint(attributeSet: AttributeSet?) {
        val attrs: TypedArray = context.obtainStyledAttributes(attributeSet, Styleable.ContactEditText, 0, 0)
        val str: String? = try {
            attrs.getString(Styleable.ContactEditText_hint)
        } finally {
            attrs.recycle()
        }
        // A missing hint attribute yields an empty hint, and the same text doubles as the content
        // description.
        binding.ypayInputHint.text = str ?: ""
        binding.ypayInputHint.contentDescription = str ?: ""
    }

    private fun setupInputType(attributeSet: AttributeSet?) {
        when (readInputType(attributeSet)) {
            EditTextInputType.TEXT -> binding.ypayInputText.setInputType(InputType.TYPE_CLASS_TEXT)
            EditTextInputType.PHONE -> {
                binding.ypayInputText.setInputType(InputType.TYPE_CLASS_PHONE)
                // Only PHONE installs a mask watcher, which stays on the field for the view's
                // lifetime.
                MaskWatcher(phoneNumberMask())
                    .installOn(binding.ypayInputText)
            }
            EditTextInputType.EMAIL -> binding.ypayInputText.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
        }
    }

    fun setState(state: EditTextState) {
        // Skipping an identical setText avoids moving the cursor and firing fieldHandler again,
        // which would otherwise echo every keystroke back through the caller.
        if (state.text != binding.ypayInputText.text.toString()) {
            binding.ypayInputText.setText(state.text)
        }
        this.state = state
        applyState(state.text, state.errorState)
    }

    /**
     * Declaration order matters because readInputType maps the XML integer to these ordinals.
     */
    enum class EditTextInputType {
        TEXT,
        PHONE,
        EMAIL
    }

    sealed interface ErrorState {
        object NoError : ErrorState

        data class Error(val description: String) : ErrorState
    }

    data class EditTextState(
        val text: String,
        val errorState: ErrorState = ErrorState.NoError,
    )
}
