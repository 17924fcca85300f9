/*
 * Wraps the card-number entry field, a second masked field and a hint into one vertical block. A
 * text watcher on the editable field shows the hint only while that field is empty. isValid checks
 * only that the text is not blank and colours the label to match. setLocked and setCardIcon apply
 * to both fields together.
 */
package com.yandex.pay.base.presentation.views.cardbinding

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import gl.CardNumberInputBinding
import po.setLockedSecondary
import ru.ixvaza.app.extensions.Extensions as KeyboardUtils
import uo.setLabelLockedSecondary
import resources.ColorRes

public class CardNumberInput @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Public so CardInputView can switch between cardInput and cardInputMasked and attach
     * editor-action listeners.
     */
    public val binding: CardNumberInputBinding =
        CardNumberInputBinding.inflate(LayoutInflater.from(context), this)

    init {
        orientation = VERTICAL
        gravity = Gravity.START or Gravity.CENTER_VERTICAL

        // The hint is shown only while the field is empty
        binding.cardNumberHint.isVisible = binding.cardInput.text.isEmpty()
        binding.cardInput.addTextChangedListener(CardNumberHintWatcher(binding))
    }

    private var textFieldValue: String
        get() = binding.cardInput.text.toString()
        set(value) = binding.cardInput.setText(value)

    /**
     * Showing the keyboard is optional; passing false only moves focus.
     */
    public fun focus(showKeyboard: Boolean = true) {
        binding.cardInput.requestFocus()

        if (showKeyboard) {
            KeyboardUtils.showKeyboard(binding.cardInput)
        }
    }

    public fun resetLabelColor() {
        binding.cardNumberLabel.setTextColor(ResourcesCompat.getColor(resources, ColorRes.dashboard_menu_text, context.theme))
    }

    public fun moveCursorToEnd() {
        // Puts the cursor after the last character, and does nothing when the field has no text.
        binding.cardInput.text?.length?.let { binding.cardInput.setSelection(it) }
    }

    public fun isValid(): Boolean {
        // The label is first reset to the normal colour, so a field that was invalid before
        // recovers once it holds text.
        resetLabelColor()

        val isValid = textFieldValue.isBlank().not()

        // The invalid colour is set only for an invalid value.
        if (!isValid) binding.cardNumberLabel.setTextColor(ResourcesCompat.getColor(resources, ColorRes.dashboard_invalid_field_color, context.theme))
        return isValid
    }

    public fun setCardIcon(@DrawableRes image: Int) {
        binding.cardInput.setCompoundDrawablesRelativeWithIntrinsicBounds(image, 0, 0, 0)
        binding.cardInputMasked.setCompoundDrawablesRelativeWithIntrinsicBounds(image, 0, 0, 0)
    }

    /**
     * Only digits are kept, so masked text such as "•• 1234" reads back as "1234", and null text
     * reads as empty.
     */
    public var textFieldValueMasked: String
        get() = binding.cardInputMasked.text?.filter { it.isDigit() }?.toString().orEmpty()
        set(value) = binding.cardInputMasked.setText(value)

    internal fun setCardNumberIfNew(text: String) {
        // Spaces are ignored when comparing, so a field showing "1234 5678" is not rewritten with
        // "12345678", and text watchers do not fire again for the same number.
        if (textFieldValue.replace(" ", "") != text) {
            binding.cardInput.setText(text)
        }
    }

    public fun setLocked(isLocked: Boolean) {
        binding.cardNumberLabel.setLabelLockedSecondary(isLocked)
        binding.cardInput.setLockedSecondary(isLocked)
        binding.cardInputMasked.setLockedSecondary(isLocked)
    }

    /**
     * Only afterTextChanged acts, and both empty and null text show the hint.
     */
    private class CardNumberHintWatcher(private val binding: CardNumberInputBinding) : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) = Unit

        override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) = Unit

        override fun afterTextChanged(editable: Editable?) {
            binding.cardNumberHint.isVisible = editable.isNullOrEmpty()
        }
    }
}
