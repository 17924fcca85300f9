/*
 * Holds text together with a caret position and a gravity flag, either autocomplete or autoskip.
 * reversed mirrors the text and the caret while keeping the gravity.
 */
package input.caret

data class CaretString(
    val string: String,
    val caretPosition: Int,
    val caretGravity: CaretGravity
) {
    sealed class CaretGravity {
        class Autocomplete(private val autocompleteValue: Boolean) : CaretGravity() {
            val autocomplete get() = autocompleteValue
        }

        class Autoskip(private val autoskipValue: Boolean) : CaretGravity() {
            val autoskip get() = autoskipValue
        }

        /**
         * True only for an Autocomplete gravity built with true; an Autoskip gravity always gives
         * false here.
         */
        fun isAutocomplete() = (this as? Autocomplete)?.autocomplete == true

        fun isAutoskip() = (this as? Autoskip)?.autoskip == true
    }

    /**
     * For "abc" with the caret at 1, returns "cba" with the caret at 2.
     */
    fun reversed(): CaretString {
        val reversedString = string.reversed()
        // Mirrors the caret so it points at the same character in the reversed string
        val reversedCaretPosition = string.length - caretPosition
        return CaretString(reversedString, reversedCaretPosition, caretGravity)
    }
}
