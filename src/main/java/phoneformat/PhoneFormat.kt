/*
 * Reads a form's phone as its national digits: of 11 digits, a leading 7 or 8 is dropped, so +7
 * (900) 123-45-67 gives 9001234567. isEmpty is true only when the phone holds no digit at all.
 */
package phoneformat

import ru.ixvaza.common.domain.field.Phone

/** A phone typed into a form: its ten national digits, without the country's 7 or 8. */
object PhoneFormat {
    fun digits(phone: Phone): String {
        val all = phone.rawValue.filter { it.isDigit() }
        return if (all.length == 11 && (all[0] == '7' || all[0] == '8')) all.drop(1) else all
    }

    fun isEmpty(phone: Phone): Boolean = digits(phone).isEmpty()

    /** How many national digits a phone has (the cart's pay-later order sends the last ones). */
    fun digitsCount(): Int = 10
}
