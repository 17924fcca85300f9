package ru.ixvaza.compose.components.code

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import dagger.android.HasAndroidInjector as DaggerApplication
import databinding.CodeIndicatorViewBinding
import errors.ErrorState
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import logging.Logger
import resources.R
import ru.ixvaza.repo.shared.UiState
import ru.ixvaza.vibrator.TPVibrator

class CodeIndicatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val scope = SupervisorJob()
    private val exceptionHandler =
        CoroutineExceptionHandler { _, throwable -> Logger.log("Coroutine exception: ${throwable.message}") }
    private val coroutineScope =
        CoroutineScope(Dispatchers.Main + scope + exceptionHandler)

    companion object

    var onCodeChanged: (String) -> Unit = {}
    var onCodeCompleted: (String) -> Unit = {}
    var onCodeCleared: () -> Unit = {}
    var showKeyboardAfterLoading: Boolean = false
    lateinit var vibrator: TPVibrator

    private val binding: CodeIndicatorViewBinding
    private val digitViews: List<TextView>
    private val dotViews: List<ImageView>

    var code: String = ""

    init {
        binding = CodeIndicatorViewBinding.inflate(LayoutInflater.from(context), this, true)

        digitViews = listOf(binding.textViewFirst, binding.textViewSecond, binding.textViewThird, binding.textViewFourth)

        dotViews = listOf(
            binding.imageViewFirst,
            binding.imageViewSecond,
            binding.imageViewThird,
            binding.imageViewFourth
        )

        (context.applicationContext as DaggerApplication).androidInjector().inject(this)

        binding.editTextVerifyCode.setOnEditorActionListener(::onEditorAction)
        binding.editTextVerifyCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val newCode = s.toString()
                // Compares against the previous value before updating it, so onCodeChanged fires
                // only when the text really differs, not on every watcher call.
                if (code != newCode) {
                    onCodeChanged(newCode)
                }
                code = newCode
                // Redraws the four cells from the full text; when it reaches four characters this
                // also fires onCodeCompleted.
                setKeyboardSelection(s.toString())
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        binding.root.setOnClickListener(::onRootClick)
    }

    private fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {

        // Done reports completion only for exactly four characters; the return of true consumes
        // the action even when nothing is reported.
        if (actionId == EditorInfo.IME_ACTION_DONE && binding.editTextVerifyCode.text.toString().length == 4) {
            onCodeCompleted(binding.editTextVerifyCode.text.toString())
        }
        return true
    }

    private fun onRootClick(v: View?) {
        binding.editTextVerifyCode.requestFocusAndShowKeyboard()
    }

    /**
     * Resets text and digit colour from the error red back to grey, then refocuses before telling
     * listeners the code was cleared.
     */
    private fun clearInput() {
        binding.editTextVerifyCode.setText("")
        digitViews.forEach {
            it.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.tp_grey_100
                )
            )
        }
        binding.editTextVerifyCode.requestFocusAndShowKeyboard()

        onCodeCleared()
    }

    private fun View.requestFocusAndShowKeyboard() {
        // Focus and the keyboard need a laid-out view; otherwise the request waits for the next
        // layout pass through a one-shot listener.
        if (ViewCompat.isLaidOut(this) && !isLayoutRequested) {
            requestFocus()
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            imm?.showSoftInput(this, 0)
        } else {
            addOnLayoutChangeListener(FocusOnLayoutListener(this))
        }
    }

    private fun showError(parsedError: ErrorState?) {
        val errorColor = ContextCompat.getColor(context, R.color.tp_red)
        digitViews.forEach { it.setTextColor(errorColor) }
        val shake = AnimationUtils.loadAnimation(context, R.anim.error_shake)
        binding.constraintLayoutDigits.startAnimation(shake)
        vibrator.vibrate(TPVibrator.Style.Selection)

        startClearTimer()
    }

    private fun startClearTimer() {
        // Runs outside the view's own scope, so it is not cancelled with the view and still clears
        // the input 400 ms after an error, letting the shake and red digits show first.
        GlobalScope.launch(Dispatchers.Main) {
            delay(400)
            clearInput()
        }
    }

    private fun setKeyboardSelection(code: String) {
        // Exactly four cells: a shown digit hides its dot, an empty position shows the dot.
        // Characters past the fourth are never drawn.
        for (idx in 0..<4) {
            if (idx < code.length) {
                digitViews[idx].visibility = View.VISIBLE
                dotViews[idx].visibility = View.INVISIBLE
                digitViews[idx].text = code[idx].toString()
            } else {
                digitViews[idx].visibility = View.INVISIBLE
                dotViews[idx].visibility = View.VISIBLE
            }
        }
        // Fires on every text change that lands at length 4, so together with the Done action a
        // completed code can be reported more than once.
        if (code.length == 4) {
            onCodeCompleted(code)
        }
    }

    fun showResult(result: UiState) {
        // Digits are hidden but keep their space while loading, so the layout does not jump when
        // the spinner appears.
        binding.loadingView.isVisible = result.isLoading
        binding.constraintLayoutDigits.isInvisible = result.isLoading
        when (result) {
            is UiState.Success -> {}

            is UiState.Error -> {
                showError(result.error)
            }

            is UiState.Loading -> {}
        }
        // Only a loading state schedules refocus; the 200 ms delay lets the visibility change
        // settle before the keyboard is requested.
        if (result.isLoading && showKeyboardAfterLoading) {
            coroutineScope.launch(Dispatchers.Main) {
                delay(200)
                requestInputFocus()
            }
        }
    }

    fun requestInputFocus() {
        binding.editTextVerifyCode.requestFocusAndShowKeyboard()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Delayed focus after attach gives the view time for its first layout; the job runs on the
        // view's supervisor scope, so a failure is logged and not rethrown.
        coroutineScope.launch(Dispatchers.Main) {
            delay(300)
            requestInputFocus()
        }
    }

}
