/*
 * Wraps the CVV entry field, its label and a hint into one vertical block, with a watcher that
 * shows the hint only while the field is empty. validate requires only that the text is not blank.
 * It recolours the label and reports through the optional onError callback, which receives a
 * message on failure and null when the error is cleared, so a host can show or hide its error
 * text.
 */
package com.yandex.pay.base.presentation.views.cardbinding

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import res.Strings as StringRes
import gl.CvvInputBinding
import po.setLockedSecondary
import ru.ixvaza.app.extensions.Extensions as KeyboardUtils
import uo.setLabelLockedSecondary
import resources.ColorRes

public class CvvInput @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

    public val binding: CvvInputBinding =
        CvvInputBinding.inflate(LayoutInflater.from(context), this)

    private var textFieldValue: String
        get() = binding.cvvInput.text.toString()
        set(value) = binding.cvvInput.setText(value)

    /**
     * Set by the owner; while it is null, errors change only the label colour.
     */
    var onError: ((String?) -> Unit)? = null

    init {
        orientation = VERTICAL
        gravity = Gravity.START or Gravity.CENTER_VERTICAL

        // The hint is shown only while the field is empty
        binding.cvvHint.isVisible = binding.cvvInput.text.isEmpty()
        binding.cvvInput.addTextChangedListener(CvvHintWatcher(binding))
    }

    public fun focus() {
        binding.cvvInput.requestFocus()
        KeyboardUtils.showKeyboard(binding.cvvInput)
    }

    public fun clearError() {
        binding.cvvLabel.setTextColor(ResourcesCompat.getColor(resources, ColorRes.dashboard_menu_text, context.theme))
        onError?.invoke(null)
    }

    public fun validate(): Boolean {
        // Clearing first means a valid result also sends null to onError, which withdraws any
        // earlier message.
        clearError()

        val isValid = textFieldValue.isBlank().not()

        // The invalid colour and message are applied only for an invalid value.
        if (!isValid) {
            binding.cvvLabel.setTextColor(ResourcesCompat.getColor(resources, ColorRes.dashboard_invalid_field_color, context.theme))
            onError?.invoke(resources.getString(StringRes.ypl_Invalid_cvv_text))
        }
        return isValid
    }

    public fun applyLengthLimit() {
        // Assigning a new array replaces any filters already on the field and leaves only a
        // four-character limit, so a fifth typed character is dropped.
        binding.cvvInput.filters = arrayOf(InputFilter.LengthFilter(4))
    }

    public fun setLocked(isLocked: Boolean) {
        binding.cvvLabel.setLabelLockedSecondary(isLocked)
        binding.cvvInput.setLockedSecondary(isLocked)
    }

    internal fun setTextIfNew(text: String) {
        // Skips setText when the text is the same, so the watcher and hint are not triggered again
        // for an unchanged value.
        if (binding.cvvInput.text.toString() != text) {
            binding.cvvInput.setText(text)
        }
    }

    private class CvvHintWatcher(private val binding: CvvInputBinding) : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) = Unit

        override fun onTextChanged(cs: CharSequence?, start: Int, before: Int, count: Int) = Unit

        override fun afterTextChanged(editable: Editable?) {
            binding.cvvHint.isVisible = editable.isNullOrEmpty()
        }
    }

    private companion object
}
