/*
 * Checks a phone field for ten national digits and formats a valid number for display.
 */
package validation

import phone.formatPhone
import phoneformat.PhoneFormat
import ru.ixvaza.common.domain.field.Phone

/** A recipient's phone: valid with ten national digits; [Result.value] is then the number as shown ("+7 900 123-45-67"). */
class PhoneValidator {
    data class Result(val value: Any?)

    fun validate(phone: Phone): Result {
        val digits = PhoneFormat.digits(phone)
        /**
         * Exactly ten digits are required. With 9001234567, "+79001234567" is formatted; any other
         * length gives a null value.
         */
        return Result(if (digits.length == 10) formatPhone("+7$digits") else null)
    }
}
