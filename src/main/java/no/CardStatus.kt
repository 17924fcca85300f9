package no

import androidx.annotation.StringRes

/** A card field's check: nothing typed yet, passed, or refused with the error to show. */
internal sealed class CardStatus {
    object Empty : CardStatus()
    object Valid : CardStatus()
    data class Invalid(@StringRes val errorRes: Int) : CardStatus()
}

internal fun isValid(status: CardStatus): Boolean = status is CardStatus.Valid

/** The expiry as typed: nothing, still being typed ([digits]), or a whole MM and YY (two digits each). */
internal sealed class ExpirationDateValue {
    object Empty : ExpirationDateValue()
    data class Partial(val digits: String) : ExpirationDateValue()
    data class Valid(val month: String, val year: String) : ExpirationDateValue()
}
