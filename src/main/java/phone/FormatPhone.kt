/*
 * Drops the first two characters of the normalised number, requires ten to be left, and groups
 * them 3-3-2-2 after +7, so 9001234567 gives +7 900 123-45-67.
 */
package phone

import helpers.normalizePhone

/** A stored number ("+79001234567", "79001234567") as "+7 900 123-45-67"; throws when it holds no ten digits. */
fun formatPhone(phone: String): String {
    val digits = normalizePhone(phone).drop(2)
    require(digits.length == 10) { "not a phone number: $phone" }
    return "+7 ${digits.substring(0, 3)} ${digits.substring(3, 6)}-${digits.substring(6, 8)}-${digits.substring(8)}"
}
