package no

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/** A card chosen in the card form: its number, the payment system's icon and the number's error, if any. */
class CardDetails(
    val card: Card,
    @DrawableRes val cardIcon: Int,
    @StringRes val errorRes: Int? = null,
) {
    class Card(val number: String)
}
