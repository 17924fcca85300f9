package no

import androidx.annotation.DrawableRes

/** A card chosen in the card form: its number and the payment system's icon. */
class CardDetails(
    val card: Card,
    @DrawableRes val cardIcon: Int,
) {
    class Card(val number: String)
}
