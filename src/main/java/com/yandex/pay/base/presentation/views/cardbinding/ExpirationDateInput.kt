/*
 * Wraps the expiration-date entry field, its label and a hint into one vertical block, with a
 * watcher that shows the hint only while the field is empty. applyFilters limits input to digits,
 * at most MAX_LENGTH characters long. validate only checks that the text is not blank and
 * recolours the label to match. Unlike CvvInput, it sends no error message to any callback.
 */
package com.yandex.pay.base.presentation.views.cardbinding

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import gl.ExpirationDateInputBinding
import java.util.Locale
import po.setLockedSecondary
import ru.ixvaza.app.extensions.Extensions as KeyboardUtils
import uo.setLabelLockedSecondary
import resources.ColorRes

public class ExpirationDateInput @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

    public val binding: ExpirationDateInputBinding =
        ExpirationDateInputBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Null editable text reads as an empty string, so validate treats it as blank.
     */
    private var textFieldValue: String
        get() = binding.input.text?.toString().orEmpty()
        set(value) = binding.input.setText(value)

    init {
        orientation = VERTICAL
        gravity = Gravity.START or Gravity.CENTER_VERTICAL

        // The hint is shown only while the field is empty
        binding.hint.isVisible = binding.input.text.isEmpty()
        binding.input.addTextChangedListener(ExpirationDateHintWatcher(binding))
    }

    public fun focus() {
        binding.input.requestFocus()
        KeyboardUtils.showKeyboard(binding.input)
    }

    public fun clearError() {
        binding.label.setTextColor(ResourcesCompat.getColor(resources, ColorRes.dashboard_menu_text, context.theme))
    }

    public fun applyFilters() {
        // Replaces any existing filters; e.g. typing "12/25" keeps only "1225", and the length
        // limit rejects a fifth digit.
        binding.input.filters = arrayOf(
            DigitsKeyListener(Locale.getDefault()),
            InputFilter.LengthFilter(MAX_LENGTH)
        )
    }

    public fun validate(): Boolean {
        // The label colour is reset before the check, so a field that has since been filled goes
        // back to the normal colour.
        clearError()

        val isValid = textFieldValue.isBlank().not()

        // The invalid colour is set only for an invalid value, overriding the reset done by clearError.
        if (!isValid) binding.label.setTextColor(ResourcesCompat.getColor(resources, ColorRes.dashboard_invalid_field_color, context.theme))
        return isValid
    }

    public fun setLocked(isLocked: Boolean) {
        binding.label.setLabelLockedSecondary(isLocked)
        binding.input.setLockedSecondary(isLocked)
    }

    internal fun setTextIfNew(text: String) {
        // Skips setText when the text is the same, so the watcher does not fire again for an
        // unchanged value.
        if (binding.input.text.toString() != text) {
            binding.input.setText(text)
        }
    }

    private class ExpirationDateHintWatcher(private val binding: ExpirationDateInputBinding) : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) = Unit

        override fun onTextChanged(cs: CharSequence?, i: Int, i1: Int, i2: Int) = Unit

        override fun afterTextChanged(editable: Editable?) {
            // Both empty and null text show the hint.
            binding.hint.isVisible = editable.isNullOrEmpty()
        }
    }

    private companion object {
        const val MAX_LENGTH = 4
    }
}
