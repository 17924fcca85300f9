/*
 * Holds the gift cards screen's state and derives what the screen shows from it: the cards of the
 * shown type, the tab index, the basket total and count, and whether paying is allowed. The price
 * extension picks the amount a card costs by its kind.
 */
package giftcardsui

import errors.ErrorState
import errors.toErrorState
import ru.ixvaza.giftcards.GiftCardsSheet
import ru.ixvaza.giftcards.model.CardType
import ru.ixvaza.giftcards.model.GiftCard

/**
 * The gift cards screen's state (GiftCardsViewModel): the cards being put together per card type,
 * the shown type, the open sheet, the nominals' load state, the payment in progress and the game
 * entry point; the rest is what the screen reads of it.
 */
data class GiftCardsState(
    val loadState: LoadState? = LoadState.Loading,
    val isLoading: Boolean = false,
    val sheet: GiftCardsSheet? = null,
    val cards: Map<CardType, List<GiftCard>> = emptyMap(),
    val cardType: CardType = CardType.DIGITAL,
    val gameData: String? = null,
    val selectedGift: GiftCard? = null,
) {
    sealed class LoadState {
        object Loading : LoadState()
        data class Error(val error: Throwable) : LoadState() {
            val type: ErrorState get() = error.toErrorState()
        }
    }

    /**
     * A type with no cards yet has no map entry, so it reads as an empty list.
     */
    val currentCards: List<GiftCard> get() = cards[cardType].orEmpty()

    val cardTypes: List<CardType> get() = CardType.entries
    val tabs: List<CardType> get() = cardTypes
    /**
     * This is the position of cardType in CardType.entries, the same list that tabs returns, so
     * the index always matches the tabs.
     */
    val selectedIndex: Int get() = cardTypes.indexOf(cardType)

    /**
     * Unlike the getters, error and game are computed once when a state is built. copy builds a
     * new state, so they still follow loadState and gameData.
     */
    val error: LoadState.Error? = loadState as? LoadState.Error
    val game: String? = gameData

    /**
     * Example: two cards of 500 with quantities 3 and 1 give totalPrice 2000 and cardsCount 4.
     */
    val totalPrice: Int get() = currentCards.sumOf { it.price * it.quantity }
    val cardsCount: Int get() = currentCards.sumOf { it.quantity }
    /**
     * Paying needs at least one card, every card priced above zero (a physical card without a
     * selected nominal counts as 0), and no payment already running.
     */
    val isPayEnabled: Boolean get() = currentCards.isNotEmpty() && currentCards.all { it.price > 0 } && !isLoading
    val isPayInProgress: Boolean get() = isLoading
}

/** A card's price: the digital card's chosen sum, the physical card's selected nominal. */
val GiftCard.price: Int
    get() = when (this) {
        is GiftCard.DigitalCard -> customNominal
        is GiftCard.PhysicalCard -> selectedNominal?.value ?: 0
    }
