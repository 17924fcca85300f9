/*
 * A plain value type holding a character, an optional character-set string and an optional flag.
 */
package input.caret

data class Notation(
    val character: Char,
    val characterSet: String?,
    val isOptional: Boolean
)
