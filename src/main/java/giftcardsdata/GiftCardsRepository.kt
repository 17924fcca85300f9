/*
 * Declares the two suspending reads the gift cards screen needs: the card nominals and the FAQ.
 */
package giftcardsdata

import ru.ixvaza.giftcards.model.CardNominalDto
import ru.ixvaza.giftcards.model.GiftCardsFaq

/** The gift cards data: the nominals cards are sold in and the FAQ. */
interface GiftCardsRepository {
    suspend fun getGiftCards(): List<CardNominalDto>

    suspend fun getFAQ(): GiftCardsFaq
}
