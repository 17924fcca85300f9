/*
 * Adds a new expanded digital card under the given card type, unless the first card of that type
 * is a present whose phone check returns an error; in that case only that card is updated. New ids
 * come from the view model's shared counter, and the new state passes through flag mapping and
 * then action mapping.
 */
package ru.ixvaza.giftcards

import ru.ixvaza.giftcards.components.cardseettings.GiftType
import ru.ixvaza.giftcards.model.CardType
import ru.ixvaza.giftcards.model.GiftCard
import state.CardListProvider

suspend fun CardListProvider.addCardTo(
    type: CardType,
    model: GiftCardsViewModel
): CardListProvider {
    // Null when the list for this type is empty or its first entry is not a digital card, which
    // skips the present check.
    val physicalCard = cards[type]?.firstOrNull() as? GiftCard.DigitalCard
    // A present card with an invalid phone gets its error shown instead of a new card being added
    if (physicalCard?.type == GiftType.PRESENT) {
        val error = model.getCardPhoneOf(physicalCard, false)
        if (error.isNotEmpty()) {
            return model.mapCardsInStateFor(this, physicalCard.id) {
                physicalCard.copy(
                    phoneError = error
                )
            }
        }
    }

    val cards = cards.toMutableMap()
    val types = cards[type].orEmpty()
    // Incremented before use, so a counter at 4 gives the new card id 5.
    model.cardIdCounter++
    cards[type] = types + GiftCard.DigitalCard(
        id = model.cardIdCounter,
        isExpanded = true,
        nominals = model.nominals[CardType.DIGITAL].orEmpty()
    )
    return model.applyCardActionsOf(model.applyCardFlagsOf(this.copy(cards = cards)))
}
