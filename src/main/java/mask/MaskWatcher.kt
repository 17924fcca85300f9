/*
 * Reformats an EditText's digits on every change and writes them back through the same Editable.
 */
package mask

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/**
 * Formats a field's digits into [mask] ('#' a digit) as they are typed; the mask's leading digits
 * (a country code) are not taken again from what was typed.
 */
class MaskWatcher(private val mask: String) : TextWatcher {
    /**
     * For "+7 (###) ###-##-##", prefix is "7" and slots is 10.
     */
    private val prefix = mask.substringBefore('#').filter(Char::isDigit)
    private val slots = mask.count { it == '#' }
    /**
     * replace fires afterTextChanged again, and this flag makes that nested call return at once.
     */
    private var editing = false

    fun installOn(editText: EditText) = editText.addTextChangedListener(this)

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable) {
        if (editing) return
        var digits = s.filter(Char::isDigit).toString()
        // A typed "+7 9…" drops the country 7. Without a plus, an eleventh digit drops the first
        // one, so "89001234567" becomes "9001234567".
        if (s.trim().startsWith("+") && prefix.isNotEmpty() && digits.startsWith(prefix)) {
            digits = digits.removePrefix(prefix)
        } else if (digits.length > slots) {
            digits = digits.drop(1)
        }
        digits = digits.take(slots)
        val formatted = StringBuilder()
        var next = 0
        // The loop stops before the literal after the last digit, so one digit yields "+7 (9" and
        // no digits clear the field.
        for (c in mask) {
            if (next == digits.length) break
            if (c == '#') formatted.append(digits[next++]) else formatted.append(c)
        }
        if (formatted.toString() != s.toString()) {
            editing = true
            s.replace(0, s.length, formatted)
            editing = false
        }
    }
}
