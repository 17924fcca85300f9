/*
 * Lists what the gift cards screen sends to its view model. Singleton objects cover screen-wide
 * commands such as reloading, paying, leaving or opening sheets. Data classes cover edits and
 * carry the card they apply to along with the new value. The digital-only edits (message, phone,
 * custom sum, delivery date and time, gift type) take a DigitalCard, so they cannot be sent for a
 * physical card.
 */
package giftcardsui

import ru.ixvaza.giftcards.components.cardseettings.GiftType
import ru.ixvaza.giftcards.model.CardDeliveryDate
import ru.ixvaza.giftcards.model.CardNominal
import ru.ixvaza.giftcards.model.CardType
import ru.ixvaza.giftcards.model.GiftCard
import ru.ixvaza.giftcards.model.GiftCardInfoAction

/** What the gift cards screen asks of its view model (GiftCardsViewModel.handleAction). */
interface GiftCardsAction {
    object Reload : GiftCardsAction
    object Pay : GiftCardsAction
    object Back : GiftCardsAction
    object OpenCardSheet : GiftCardsAction
    object Checkout : GiftCardsAction
    object OpenLink : GiftCardsAction
    object DropSheet : GiftCardsAction
    object OpenPaymentSheet : GiftCardsAction
    /**
     * Switches the shown tab; GiftCardsState keeps the cards of each type apart, so switching
     * loses no edits.
     */
    data class ChangeCardsType(val type: CardType) : GiftCardsAction
    data class CardActionClick(val card: GiftCard, val action: GiftCard.Action) : GiftCardsAction
    data class GiftTypeChanged(val card: GiftCard.DigitalCard, val giftType: GiftType) : GiftCardsAction
    data class ShowDescription(val card: GiftCard) : GiftCardsAction
    data class ChangeMessage(val card: GiftCard.DigitalCard, val message: String) : GiftCardsAction
    data class ChangeCustomNominal(val card: GiftCard.DigitalCard, val value: String) : GiftCardsAction
    data class ValidateCustomNominal(val card: GiftCard.DigitalCard) : GiftCardsAction
    data class ChangeNominal(val card: GiftCard, val nominal: CardNominal) : GiftCardsAction
    data class ChangePhone(val card: GiftCard.DigitalCard, val phone: String) : GiftCardsAction
    data class ValidatePhone(val card: GiftCard.DigitalCard) : GiftCardsAction
    data class ChangeDate(val card: GiftCard.DigitalCard, val date: CardDeliveryDate) : GiftCardsAction
    data class OpenTimeSelector(val card: GiftCard.DigitalCard) : GiftCardsAction
    /**
     * SetTime and SetQuantity name the card by its id instead of carrying a card value.
     */
    data class SetTime(val cardId: Int, val hour: Int, val minute: Int) : GiftCardsAction
    data class AddCard(val type: CardType) : GiftCardsAction
    data class SetQuantity(val cardId: Int, val quantity: Int) : GiftCardsAction
    data class CardInfoClick(val card: GiftCard, val action: GiftCardInfoAction) : GiftCardsAction
    data class FinishEdit(val card: GiftCard) : GiftCardsAction
}
