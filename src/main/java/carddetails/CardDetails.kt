/*
 * Models the card form's three validated fields and an icon id; empty builds the starting form.
 */
package carddetails

import androidx.annotation.DrawableRes
import no.CardStatus
import no.ExpirationDateValue

/** A field of the card form: what was typed and whether it passed the card rules. */
internal data class ValidatedField<T>(val value: T, val status: CardStatus)

/** The card typed in the card input form, field by field, and its payment system's icon (0: none). */
internal data class CardDetails(
    val cardNumber: ValidatedField<String>,
    val expirationDate: ValidatedField<ExpirationDateValue>,
    val cvv: ValidatedField<String>,
    @DrawableRes val cardIcon: Int = 0,
) {
    companion object {
        /**
         * Every field is blank with Empty status, and cardIcon keeps its default of 0, so no
         * payment system icon shows.
         */
        fun empty() = CardDetails(
            ValidatedField("", CardStatus.Empty),
            ValidatedField(ExpirationDateValue.Empty, CardStatus.Empty),
            ValidatedField("", CardStatus.Empty),
        )
    }
}
