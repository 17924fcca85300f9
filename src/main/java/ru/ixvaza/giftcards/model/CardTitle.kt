/*
 * Composes a card's title string from its type name and its price.
 */
package ru.ixvaza.giftcards.model

import androidx.compose.runtime.Composable
import app.extensions.formatPrice
import common.CardTypeNames
import giftcardsui.price
import ru.ixvaza.compose.theme.CurrencySign

/** A card's title in its info sheet: its type and its sum ("Электронная карта 1 000 ₽"). */
@Composable
fun cardTitle(card: GiftCard): String {
    // Every card that is not a DigitalCard counts as physical.
    val type = if (card is GiftCard.DigitalCard) CardType.DIGITAL else CardType.PHYSICAL
    return "${CardTypeNames.cardTypeName(type)} ${card.price.formatPrice()}\u00A0$CurrencySign"
}
