/*
 * Holds the gift card screen's building blocks: a segmented control and a pager that both switch
 * the card type, an add-card button, and a per-card item that picks digital or physical settings.
 * Each part only renders and forwards events. Card state arrives in GiftCard and GiftCardsState,
 * and the item's callbacks are bound to the card, so the settings views report only the changed
 * value.
 */
package ru.ixvaza.giftcards

import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import giftcardsui.GiftCardsState
import ru.ixvaza.app.R
import ru.ixvaza.compose.components.buttons.TPButtonWire
import ru.ixvaza.compose.components.segmentedControl.segmentedControl
import ru.ixvaza.giftcards.components.DigitalCard as DigitalCardImage
import ru.ixvaza.giftcards.components.PhysicalCard as PhysicalCardImage
import ru.ixvaza.giftcards.components.cardseettings.DigitalCardSettings
import ru.ixvaza.giftcards.components.cardseettings.GiftType
import ru.ixvaza.giftcards.components.cardseettings.PhysicalCardSettings
import ru.ixvaza.giftcards.model.CardDeliveryDate
import ru.ixvaza.giftcards.model.CardNominal
import ru.ixvaza.giftcards.model.CardType
import ru.ixvaza.giftcards.model.GiftCard

/** The card type tabs above the card pager (GiftCardsScreen). */
@Composable
internal fun SegmentedControl(tabs: List<CardType>, selected: Int, onSelected: (CardType) -> Unit) {
    // Labels are the entriesNames whose entry at the same index is in tabs, so they follow entries
    // order. A click index is looked up in tabs, which therefore must list the types in that same
    // order; tabs [PHYSICAL] gives one label, and index 0 maps back to PHYSICAL. selected indexes
    // the filtered list.
    segmentedControl(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
        selectedItem = selected,
        items = CardType.entriesNames.filterIndexed { index, _ -> CardType.entries[index] in tabs },
        onItemClick = { onSelected(tabs[it]) },
    )
}

/** The picture of each card type; swiping it changes the type. */
@Composable
internal fun PagerContent(pager: PagerState) {
    // The page number is used directly as an index into CardType.entries, so the pager state must
    // not have more pages than there are entries.
    HorizontalPager(state = pager, modifier = Modifier.fillMaxWidth()) { page ->
        val modifier = Modifier
            .padding(horizontal = 16.dp)
            .fillMaxWidth()
            .aspectRatio(1.6f)
            .clip(RoundedCornerShape(16.dp))
        // Each card is inset 16.dp, fills the width at a 1.6 width-to-height ratio and is clipped
        // to 16.dp corners; a card 328.dp wide is 205.dp tall. The when covers both types.
        when (CardType.entries[page]) {
            CardType.DIGITAL -> DigitalCardImage(modifier)
            CardType.PHYSICAL -> PhysicalCardImage(modifier)
        }
    }
}

/** Adds one more card of the shown type. */
@Composable
internal fun AddCardButton(onClick: () -> Unit) {
    // Spans the width with the same 16.dp side inset as the pager and the tabs.
    TPButtonWire(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
        text = stringResource(R.string.gift_cards_add_card),
        onClick = onClick,
    )
}

/** One card being put together: its header, and while expanded or edited its settings. */
@Composable
internal fun GiftCardItem(
    card: GiftCard,
    state: GiftCardsState,
    onCardActionClick: (GiftCard, GiftCard.Action) -> Unit,
    onCardGiftTypeChanged: (GiftCard.DigitalCard, GiftType) -> Unit,
    onNominalClick: (GiftCard, CardNominal) -> Unit,
    onDigitalCardCustomNominalChanged: (GiftCard.DigitalCard, String) -> Unit,
    onDigitalCardCustomNominalChangeFinished: (GiftCard.DigitalCard) -> Unit,
    onDigitalCardPhoneChanged: (GiftCard.DigitalCard, String) -> Unit,
    onDigitalCardPhoneChangeFinished: (GiftCard.DigitalCard) -> Unit,
    onDigitalCardMessageChanged: (GiftCard.DigitalCard, String) -> Unit,
    onDigitalCardDateChanged: (GiftCard.DigitalCard, CardDeliveryDate) -> Unit,
    onDigitalCardTimeClick: (GiftCard.DigitalCard) -> Unit,
    onCardInfoClick: (GiftCard) -> Unit,
    onFinishEditClick: (GiftCard) -> Unit,
) {
    // One modifier shared by both branches keeps digital and physical cards on the same 16.dp
    // inset.
    val modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp)
    // Settings are open when the card is expanded or being edited, but the finish button appears
    // only in edit mode. The card type comes from the screen state, not from the card, and the
    // digital card's phone is passed as its rawValue.
    when (card) {
        is GiftCard.DigitalCard -> DigitalCardSettings(
            modifier = modifier,
            cardType = state.cardType,
            isEditMode = card.isExpanded || card.isInEditMode,
            showFinishButton = card.isInEditMode,
            cardId = card.id,
            action = card.endAction,
            onCardActionClick = { onCardActionClick(card, it) },
            quantity = card.quantity,
            selectedGiftType = card.type,
            onCardTypeSelected = { onCardGiftTypeChanged(card, it) },
            nominals = card.nominals,
            customNominal = card.customNominal,
            nominalError = card.customNominalError,
            onNominalClick = { onNominalClick(card, it) },
            onCustomNominalChanged = { onDigitalCardCustomNominalChanged(card, it) },
            onCustomNominalChangeFinished = { onDigitalCardCustomNominalChangeFinished(card) },
            phone = card.phone.rawValue,
            phoneError = card.phoneError,
            message = card.message,
            onPhoneChanged = { onDigitalCardPhoneChanged(card, it) },
            onPhoneChangeFinished = { onDigitalCardPhoneChangeFinished(card) },
            onMessageChanged = { onDigitalCardMessageChanged(card, it) },
            dates = card.deliveryDates,
            onDateClick = { onDigitalCardDateChanged(card, it) },
            onTimeCLick = { onDigitalCardTimeClick(card) },
            onCardInfoClick = { onCardInfoClick(card) },
            onFinishEditClick = { onFinishEditClick(card) },
        )

        is GiftCard.PhysicalCard -> PhysicalCardSettings(
            modifier = modifier,
            cardType = state.cardType,
            isExpanded = card.isExpanded || card.isInEditMode,
            isInEditMode = card.isInEditMode,
            quantity = card.quantity,
            action = card.endAction,
            onActionClick = { onCardActionClick(card, it) },
            id = card.id,
            nominals = card.nominals,
            onNominalClick = { onNominalClick(card, it) },
            onCardInfoClick = { onCardInfoClick(card) },
            onFinishEditClick = { onFinishEditClick(card) },
        )
    }
}
