/*
 * Maps server card responses to card items and marks one card as the default.
 */
package converter

import com.yandex.pay.base.core.models.cards.CardNetwork
import sp.BankLogo
import sp.UserCardResponse
import wi.CardItem

/** Turns the server's cards into the session's; the card of the user's settings is the default, else the first. */
internal class UserCardsConverter {
    fun convertUserCards(
        cards: List<UserCardResponse>,
        bankLogos: Map<String, BankLogo>,
        theme: String?,
        locale: String?,
        defaultCardId: String? = null,
    ): List<CardItem> {
        // A defaultCardId that matches no card falls back to the first card; an empty list yields
        // null, so no card is marked.
        val defaultId = cards.firstOrNull { it.id == defaultCardId }?.id ?: cards.firstOrNull()?.id
        return cards.map { card ->
            CardItem(
                paymentMethodId = card.id,
                network = CardNetwork.values().firstOrNull { it.stringCode == card.network } ?: CardNetwork.UNKNOWN,
                last4 = card.last4,
                issuerBank = card.issuerBank,
                isDefault = card.id == defaultId,
            )
        }
    }
}
