/*
 * Reduces a phone number to digits and strips a leading country digit. 89001234567 and 79001234567
 * both give 9001234567, while ten or twelve digits pass through unchanged.
 */
package phone

import formatters.phoneDigits

object PhoneUtils {

    /**
     * A phone number as the order and credit services take it: the ten digits after the country
     * code (a leading 7 or 8 of an eleven-digit number is dropped); they add "+7" themselves.
     */
    fun format(phone: String): String {
        val digits = phoneDigits(phone)
        return if (digits.length == 11 && (digits[0] == '7' || digits[0] == '8')) digits.substring(1) else digits
    }
}
