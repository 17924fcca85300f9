/*
 * Builds a four-slot code entry over one input field. Each text change copies the input into code,
 * and setKeyboardSelection shows a digit or a placeholder image in each slot, firing
 * onCodeCompleted once four characters are present. The Done key fires the same callback when four
 * characters are entered, so a caller can receive it twice for one code. renderState drives the
 * loading and error display from a Result2. An error colours the digits orange, shakes them,
 * vibrates and after 400 ms clears the input, which resets the slots and code through the text
 * watcher.
 */
package ru.ixvaza.app.presentation.views

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.core.result.ApiError
import app.core.result.Result2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ru.ixvaza.app.R
import app.binding.VerifyCodeBinding
import ru.ixvaza.app.extensions.Extensions
import ui.helpers.getVibrator
import ui.helpers.vibrate

class CodeIndicatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(
    context,
    attrs,
    defStyleAttr
) {
    private val textIndicators: List<TextView>
    private val imageIndicators: List<ImageView>
    private val binding = VerifyCodeBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Receives the four-character string, and does nothing until the host sets it.
     */
    var onCodeCompleted: (String) -> Unit = {}
    /**
     * Holds the input field's text after each change, including partial or empty input.
     */
    var code: String = ""

    init {
        textIndicators = listOf<TextView>(
            binding.firstIndicatorText,
            binding.secondIndicatorText,
            binding.thirdIndicatorText,
            binding.forthIndicatorText
        )
        imageIndicators = listOf<ImageView>(
            binding.firstIndicatorImage,
            binding.secondIndicatorImage,
            binding.thirdIndicatorImage,
            binding.forthIndicatorImage
        )
        binding.verifyCodeInput.apply {
            Extensions.showKeyboard(this)
            setOnEditorActionListener(this@CodeIndicatorView::onEditorAction)
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(p0: Editable?) = Unit

                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) = Unit

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    code = p0.toString()
                    setKeyboardSelection(p0.toString())
                }
            })
        }
        binding.root.setOnClickListener(::onRootClicked)
    }

    private fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (
            actionId == EditorInfo.IME_ACTION_DONE &&
            binding.verifyCodeInput.text.toString().length == 4
        ) {
            onCodeCompleted(binding.verifyCodeInput.text.toString())
        }
        // Returns true for every action, so the field consumes even actions that do not complete
        // the code.
        return true
    }

    private fun onRootClicked(v: View) {
        Extensions.showKeyboard(binding.verifyCodeInput)
    }

    private fun resetIndicators() {
        // Clearing the text goes through the watcher, which empties code and brings back all four
        // placeholder images.
        binding.verifyCodeInput.setText("")

        textIndicators.forEach {
            it.setTextColor(ContextCompat.getColor(context, R.color.white))
        }

        Extensions.showKeyboard(binding.verifyCodeInput)
    }

    private fun showError(error: ApiError?) {
        textIndicators.forEach {
            it.setTextColor(ContextCompat.getColor(context, R.color.orange))
        }
        val shakeAnimation = AnimationUtils.loadAnimation(context, R.anim.deny_shake)

        binding.digitsLayout.startAnimation(shakeAnimation)
        // Vibration runs only when getVibrator returns a non-null result.
        context?.let { getVibrator(it) }?.let { vibrate(it, 200L) }
        startClearTimer()
    }

    private fun startClearTimer() {
        GlobalScope.launch(Dispatchers.Main) {
            // Keeps the orange digits visible for 400 ms before the slots are cleared.
            delay(400)
            resetIndicators()
        }
    }

    private fun setKeyboardSelection(sx: String) {
        // For input "12", slots 0 and 1 show '1' and '2' and slots 2 and 3 show placeholders, and
        // characters past the fourth are never shown.
        for (i in 0..3) {
            if (i < sx.length) {
                textIndicators[i].visibility = View.VISIBLE
                imageIndicators[i].visibility = View.INVISIBLE

                textIndicators[i].text = sx[i].toString()
            } else {
                textIndicators[i].visibility = View.INVISIBLE
                imageIndicators[i].visibility = View.VISIBLE
            }
        }
        // Fires only at exactly four characters, so longer input does not trigger the callback.
        if (sx.length == 4)
            onCodeCompleted(sx)
    }

    fun renderState(result: Result2<*>) {

        binding.verifyCodeInput.isEnabled = !result.isLoading()
        binding.loadingView.visibility = if (result.isLoading()) View.VISIBLE else View.GONE
        // INVISIBLE rather than GONE keeps the digits' space, so the layout does not jump while
        // the loader shows.
        binding.digitsLayout.visibility = if (result.isLoading()) View.INVISIBLE else View.VISIBLE

        when (result) {
            is Result2.Loading -> {}
            is Result2.Error -> showError(result.cause)
            is Result2.Success -> {}
        }
    }

    fun requestInputFocus() {
        Extensions.showKeyboard(binding.verifyCodeInput)
    }

    companion object
}
