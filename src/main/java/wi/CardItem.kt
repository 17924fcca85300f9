/*
 * Holds one saved card, plus the outcome of loading the user's cards and of looking up the default
 * card as sealed types, so callers switch on each case with when.
 */
package wi

import com.yandex.pay.base.core.models.cards.CardNetwork

/** One of the user's saved cards; [isDefault] marks the card the payment uses. */
internal data class CardItem(
    val paymentMethodId: String,
    val network: CardNetwork,
    val last4: String,
    val issuerBank: String,
    val isDefault: Boolean,
) {
    /**
     * A getter computed on each read: a last4 of "4242" gives "•• 4242".
     */
    val maskedNumber: String get() = "•• $last4"

    /** The card's id at the payment server. */
    val id: String get() = paymentMethodId
}

/** The user's cards: not loaded yet ([CardsUpdateResultOk]) or loaded. */
internal sealed class CardsUpdateResult {
    object CardsUpdateResultOk : CardsUpdateResult()
    data class CardsUpdateResultItems(val cards: List<CardItem>) : CardsUpdateResult()
}

/** The default card among the user's cards. */
internal sealed class DefaultCardState {
    /**
     * Loading, Empty and NotFound carry no card; only Found does.
     */
    object Loading : DefaultCardState()
    object Empty : DefaultCardState()
    object NotFound : DefaultCardState()
    data class Found(val card: CardItem) : DefaultCardState()
}
