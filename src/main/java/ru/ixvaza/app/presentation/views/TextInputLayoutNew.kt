/*
 * Swaps the inner EditText's background between a normal and an error drawable. The choice is
 * reapplied from three places: a TextWatcher on each edit, every layout pass, and each
 * setErrorEnabled call. Only the layout pass combines the error flag with counter overflow.
 */
package ru.ixvaza.app.presentation.views

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout
import ru.ixvaza.app.R

class TextInputLayoutNew(context: Context, attrs: AttributeSet?) :
	TextInputLayout(context, attrs) {

	override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
		super.addView(child, index, params)

		(child as? EditText)?.addTextChangedListener(
			object : TextWatcher {
				override fun beforeTextChanged(
					s: CharSequence?,
					start: Int,
					count: Int,
					after: Int
				) = Unit

				override fun onTextChanged(
					s: CharSequence?,
					start: Int,
					before: Int,
					count: Int
				) = Unit

				override fun afterTextChanged(s: Editable?) {
					// Only counter overflow is checked here, and the else belongs to the inner if,
					// so edits leave the background unchanged while the counter is disabled. With
					// counterMaxLength 10, an eleventh character switches to the error background.
					if (this@TextInputLayoutNew.isCounterEnabled)
						if (s != null && s.length > counterMaxLength) {
							this@TextInputLayoutNew.editText?.setBackgroundResource(R.drawable.bg_text_input_error)
						} else {
							this@TextInputLayoutNew.editText?.setBackgroundResource(R.drawable.bg_text_input)
						}
				}
			}
		)
	}

	override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int): Unit =
		super.onLayout(changed, left, top, right, bottom).also {
			// Each layout pass reapplies the background from the current error and counter state.
			updateErrorBackground(
				isErrorEnabled ||
					(isCounterEnabled && (editText?.text?.length ?: 0) > counterMaxLength)
			)
		}

	override fun setErrorEnabled(enabled: Boolean): Unit = super.setErrorEnabled(enabled).also {
		updateErrorBackground(enabled)
	}

	/**
	 * editText is null until an EditText child is added, so calls before that point do nothing.
	 */
	private fun updateErrorBackground(errorEnabled: Boolean) {
		val drawableRes = if (errorEnabled)
			R.drawable.bg_text_input_error
		else
			R.drawable.bg_text_input
		editText?.setBackgroundResource(drawableRes)
	}
}
