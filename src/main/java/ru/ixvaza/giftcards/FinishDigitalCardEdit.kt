package ru.ixvaza.giftcards

import ru.ixvaza.giftcards.components.cardseettings.GiftType
import ru.ixvaza.giftcards.model.GiftCard

class FinishDigitalCardEdit(
    private val card: GiftCard,
    private val model: GiftCardsViewModel,
) : (GiftCard) -> GiftCard {
    /**
     * Ignores the passed-in card and builds the result from the captured one; throws
     * ClassCastException if it is not a DigitalCard.
     */
    override fun invoke(currentCard: GiftCard): GiftCard =
        (card as GiftCard.DigitalCard).run {
            when (type) {
                GiftType.SELF -> copy(isExpanded = false, isInEditMode = false)
                GiftType.PRESENT -> {
                    // Without a recipient phone the card is only collapsed; otherwise the phone is stored
                    val recipientPhone = model.getCardPhoneOf(this, isPostPayment = false)
                    // A present that has a phone is collapsed and leaves edit mode with the phone stored.
                    if (recipientPhone.isEmpty()) copy(isExpanded = false, isInEditMode = false)
                    else copy(recipientPhone = recipientPhone, isExpanded = false, isInEditMode = false)
                }
            }
        }
}
