/*
 * Declares the sheets of the gift cards screen as one sealed class whose subclasses are data
 * classes holding only the card, so two sheets are equal only when they have the same type and the
 * same card.
 */
package ru.ixvaza.giftcards

import ru.ixvaza.giftcards.model.GiftCard

/** The sheets the gift cards screen opens over a card (giftcardsui.GiftCardsState.sheet). */
sealed class GiftCardsSheet {
    /**
     * DateTimeDialogState narrows this to a DigitalCard.
     */
    abstract val target: GiftCard
}

/** The delivery time picker of a digital card given as a present. */
data class DateTimeDialogState(override val target: GiftCard.DigitalCard) : GiftCardsSheet()

/** The card's actions: quantity, edit, duplicate, delete. */
data class ActionSheetState(override val target: GiftCard) : GiftCardsSheet()

/** The description of the card's type. */
data class GiftCardsDescriptionSheetState(override val target: GiftCard) : GiftCardsSheet()

/** The quantity picker of a card. */
data class CardQuantityPickerState(override val target: GiftCard) : GiftCardsSheet()
