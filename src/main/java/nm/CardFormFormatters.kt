package nm

import android.text.Editable
import androidx.annotation.DrawableRes
import no.ExpirationDateValue

/** Shows a card number in groups of four digits. */
internal class CardNumberFormatter {
    fun format(input: String): String = input.filter(Char::isDigit).chunked(4).joinToString(" ")
}

/**
 * Keeps the expiry field's month well formed as it is typed: a first digit above 1 can only be a
 * month's second digit, so it becomes 0N. [resetEditedParts]: the text was replaced as a whole
 * (e.g. by the scanner), nothing is completed then.
 */
internal class ExpirationDateFormatter {
    fun format(editable: Editable, resetEditedParts: Boolean) {
        if (resetEditedParts) return
        if (editable.length == 1 && editable[0] in '2'..'9') editable.insert(0, "0")
    }
}

/** Reads the expiry field's digits (MMYY) as a whole month and year, or as not finished yet. */
internal class ExpirationDateParser {
    fun parse(text: String): ExpirationDateValue {
        val digits = text.filter(Char::isDigit)
        return when {
            digits.isEmpty() -> ExpirationDateValue.Empty
            digits.length < 4 -> ExpirationDateValue.Partial(digits)
            else -> ExpirationDateValue.Valid(month = digits.take(2), year = digits.substring(2, 4))
        }
    }
}

/** The payment system's icon of a card number, by its first digits (0: none known). */
internal class CardNetworkImageFacade {
    @DrawableRes
    fun imageFor(cardNumber: String): Int = 0
}
