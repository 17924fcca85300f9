/*
 * Wraps a form's text value and checks e-mail text. normalize removes all whitespace, while
 * isValid trims only the ends before matching the platform's e-mail pattern.
 */
package text

import android.util.Patterns

/** A text field's value as the forms keep it. */
data class TextValue(val text: String) {
    companion object {
        fun of(text: String) = TextValue(text)
    }
}

/** An e-mail address as typed: [normalize] drops the spaces a user may type in it. */
object EmailText {
    fun normalize(text: String): String = text.filterNot { it.isWhitespace() }

    fun isValid(text: String): Boolean = Patterns.EMAIL_ADDRESS.matcher(text.trim()).matches()
}
