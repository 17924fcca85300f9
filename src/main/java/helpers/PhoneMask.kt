/*
 * Normalizes, validates and live-formats Russian phone numbers. All three rely on
 * subscriberDigits, which pulls the ten digits after the country code out of free text. The
 * TextWatcher rewrites the field through the mask on every change and reports whether all ten
 * digits are present.
 */
package helpers

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

private const val PHONE_MASK = "+7 (###) ###-##-##"
private const val PHONE_DIGITS = 10

/** The ten digits of a Russian number after the country code, from what was typed. */
private fun subscriberDigits(text: String): String {
    val trimmed = text.trim()
    // An explicit +7 is dropped before filtering, so "+7 912" keeps only 912 and its 7 is never
    // taken for a subscriber digit.
    if (trimmed.startsWith("+7")) return trimmed.drop(2).filter(Char::isDigit).take(PHONE_DIGITS)
    val digits = trimmed.filter(Char::isDigit)
    // A leading 7 or 8 counts as the country code only when more than ten digits were typed. For
    // example, "89121234567" gives "9121234567", while "8912" stays "8912".
    val national = if (digits.length > PHONE_DIGITS && (digits[0] == '7' || digits[0] == '8')) digits.drop(1) else digits
    return national.take(PHONE_DIGITS)
}

/** "+7" and the ten digits, as the server takes the number; empty when nothing was typed. */
fun normalizePhone(phone: String): String =
    subscriberDigits(phone).let { if (it.isEmpty()) "" else "+7$it" }

@JvmName("normalizePhoneExt")
fun String.normalizePhone(): String = normalizePhone(this)

/** A number is valid when it holds all ten digits after the country code. */
fun String.isValidPhone(): Boolean = subscriberDigits(this).length == PHONE_DIGITS

/**
 * Formats the field as "+7 (###) ###-##-##" while typing and reports whether the mask is filled.
 */
fun EditText.attachPhoneMask(onMaskFilled: (Boolean) -> Unit) {
    addTextChangedListener(object : TextWatcher {
        private var editing = false

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

        override fun afterTextChanged(s: Editable) {
            // Replacing the text below fires this watcher again, and the flag makes that nested
            // call return at once.
            if (editing) return
            val digits = subscriberDigits(s.toString())
            val formatted = StringBuilder()
            var next = 0
            for (c in PHONE_MASK) {
                // Formatting stops right after the last digit, so "912" becomes "+7 (912" without
                // trailing literals, and empty input stays empty.
                if (next == digits.length) break
                if (c == '#') formatted.append(digits[next++]) else formatted.append(c)
            }
            editing = true
            s.replace(0, s.length, formatted)
            editing = false
            onMaskFilled(digits.length == PHONE_DIGITS)
        }
    })
}
