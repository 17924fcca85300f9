/*
 * Validates order numbers by length and by digits.
 */
package order

/** An order number is [LENGTH] digits (the length OrderNumberValidator's message names). */
object OrderNumberRules {
    const val LENGTH = 9

    /**
     * For example, 123456789 passes, and 12345678 fails on length; isDigit also accepts non-ASCII
     * digits.
     */
    fun isValid(number: String): Boolean = number.length == LENGTH && number.all { it.isDigit() }
}
