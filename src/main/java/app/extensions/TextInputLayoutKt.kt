/*
 * Validation helpers for TextInputLayout: each one returns true when the input fails the check and
 * false when it passes. When errorVisible is true, a failed check also shows the given error
 * message. Each check first attaches a watcher that hides the error once the user types again.
 */
package app.extensions

import android.text.Editable
import android.text.TextWatcher
import android.util.Patterns
import androidx.annotation.StringRes
import com.google.android.material.textfield.TextInputLayout

/**
 * Установка email валидация
 */
fun TextInputLayout.validateEmailFromResource(@StringRes textError: Int, errorVisible: Boolean = true): Boolean {
    // Reads the error text from the string resource and hands it to validateEmail.
    return validateEmail(context.getString(textError), errorVisible)
}

/**
 * Установка email валидация
 */
fun TextInputLayout.validateEmail(textError: String, errorVisible: Boolean = true): Boolean {
    clearErrorOnTextChange()
    // Text passes only if it is not blank and matches the platform email pattern; that case
    // returns false.
    if (editText?.text?.isNotBlank() == true && Patterns.EMAIL_ADDRESS.matcher(editText?.text.orDefaultText()).matches()) return false
    else {
        // When errorVisible is false, a failed check still returns true but shows no error.
        if (!errorVisible) return true
        this.isErrorEnabled = true
        this.error = textError
    }
    return true
}

/**
 * Установка сброса ошибки при вводе
 */
fun TextInputLayout.clearErrorOnTextChange() {
    // Each call adds a new watcher, and watchers added earlier stay attached; any text change
    // disables the error.
    this.editText?.addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(s: Editable?) = Unit

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            isErrorEnabled = false
        }
    })
}

/**
 * Установка проверки валидации (данные не могут быть пустыми)
 */
fun TextInputLayout.validateRequiredFromResource(
        @StringRes textError: Int,
        errorVisible: Boolean = true): Boolean {
    return validateRequired(context.getString(textError), errorVisible)
}

/**
 * Установка проверки валидации (данные не могут быть пустыми)
 */
fun TextInputLayout.validateRequired(
        textError: String,
        errorVisible: Boolean = true): Boolean {
    clearErrorOnTextChange()
    // Null or blank text, including an absent EditText, fails the required check.
    if (this.editText?.text.isNullOrBlank()) {
        if (!errorVisible) return true
        isErrorEnabled = true
        this.error = textError
    } else return false
    return true
}
