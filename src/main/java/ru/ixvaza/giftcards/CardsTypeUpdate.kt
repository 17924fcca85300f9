/*
 * Returns a copy of the card list state with its card type replaced.
 */
package ru.ixvaza.giftcards

import ru.ixvaza.giftcards.model.CardType
import state.CardListProvider

fun CardListProvider.withCardsType(type: CardType) = copy(cardType = type)
