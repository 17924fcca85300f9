/*
 * Draws one lazy-list row per gift card and picks the digital or physical settings component by
 * the card's subtype. Each card-level callback given to the constructor is wrapped together with
 * the card being drawn, so the component's callbacks can report which card changed. The card type
 * shown is read from typeProvider on every composition. Rows look up cards by index, so cards must
 * stay in step with the list's item count.
 */
package ru.ixvaza.giftcards

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import functions.IndexedItemContent
import ru.ixvaza.giftcards.components.cardseettings.DigitalCardSettings
import ru.ixvaza.giftcards.components.cardseettings.GiftType
import ru.ixvaza.giftcards.components.cardseettings.PhysicalCardSettings
import ru.ixvaza.giftcards.model.CardDeliveryDate
import ru.ixvaza.giftcards.model.CardNominal
import ru.ixvaza.giftcards.model.GiftCard
import screen.CardListProvider

/**
 * Renders individual gift card items (digital or physical).
 */
class GiftCardItemRenderer(
    private val cards: List<GiftCard>,
    private val typeProvider: CardListProvider,
    private val onActionPicked: (GiftCard, GiftCard.Action) -> Unit,
    private val onTypePicked: (GiftCard, GiftType) -> Unit,
    private val onNominalSelected: (GiftCard, CardNominal) -> Unit,
    private val onCustomNominalChanged: (GiftCard, String) -> Unit,
    private val onPhoneChanged: (GiftCard) -> Unit,
    private val onQuantityChanged: (GiftCard, Int) -> Unit,
    private val onExpandToggled: (GiftCard) -> Unit,
    private val onMessageChanged: (GiftCard, String) -> Unit,
    private val onDeliveryDateSelected: (GiftCard, CardDeliveryDate) -> Unit,
    private val onCustomNominalEdited: (GiftCard) -> Unit,
    private val onEditDone: (GiftCard) -> Unit,
    private val onRemove: (GiftCard) -> Unit
) : IndexedItemContent {
    /**
     * Called by the lazy list with the row index, which must lie within cards or the lookup
     * throws. A card matching neither branch draws nothing.
     */
    @Composable
    override operator fun invoke(item: LazyItemScope, i: Int) {
        when (val card: GiftCard = cards[i]) {
            is GiftCard.DigitalCard -> card.renderDigitalCard(item)
            is GiftCard.PhysicalCard -> card.renderPhysicalCard(item)
        }
    }

    /**
     * Fills the digital settings component from this card's state and pairs each callback with
     * this card. SelectDeliveryDateAction, for example, turns a picked date into
     * onDeliveryDateSelected(card, date).
     */
    @Composable
    fun GiftCard.DigitalCard.renderDigitalCard(item: LazyItemScope) {
        // fillParentMaxWidth exists only inside LazyItemScope, so it is built within with(item)
        // before padding is chained onto it.
        DigitalCardSettings(
            modifier = with(item) { Modifier.fillParentMaxWidth() }
                .padding(horizontal = 16.dp),
            giftCardType = typeProvider.cardType,
            isExpanded = isExpanded,
            isEditMode = isInEditMode,
            selectedCardNominal = customNominal,
            selectedAction = endAction,
            onSelectAction = ActionPickedHandler(onActionPicked, this),
            quantity = quantity,
            selectedType = type,
            onSelectType = TypePickedHandler(onTypePicked, this),
            availableNominals = nominals,
            customNominal = customNominal,
            customNominalError = customNominalError,
            onNominalSelected = NominalSelectedHandler(onNominalSelected, this),
            onCustomNominalChanged = CustomNominalChangedHandler(onCustomNominalChanged, this),
            onPhoneChanged = PhoneChangedHandler(onPhoneChanged, this),
            phoneNumber = phone,
            phoneError = phoneError,
            message = message,
            onQuantityChanged = QuantityChangedHandler(onQuantityChanged, this),
            onExpandToggle = ExpandToggleHandler(onExpandToggled, this),
            onMessageChanged = MessageChangedHandler(onMessageChanged, this),
            onDateSelected = deliveryDates,
            onSelectDeliveryDate = SelectDeliveryDateAction(onDeliveryDateSelected, this),
            onEditCustomNominal = CustomNominalEditHandler(onCustomNominalEdited, this),
            onDone = EditDoneHandler(onEditDone, this),
            onRemove = RemoveHandler(onRemove, this)
        )
    }

    /**
     * Fills the physical settings component. Unlike the digital one, it shows the card type as the
     * selected image and takes no phone, message, date or custom nominal callbacks.
     */
    @Composable
    fun GiftCard.PhysicalCard.renderPhysicalCard(item: LazyItemScope) {
        // The price is the value of the first nominal marked selected, or 0 when none is: nominals
        // 500 (unselected) and 1000 (selected) give a price of 1000.
        PhysicalCardSettings(
            modifier = with(item) { Modifier.fillParentMaxWidth() }
                .padding(horizontal = 16.dp),
            selectedImage = typeProvider.cardType,
            isExpanded = isExpanded,
            isEditMode = isInEditMode,
            price = nominals.firstOrNull { it.isSelected }?.value ?: 0,
            selectedAction = endAction,
            onSelectAction = ActionChosenHandler(onActionPicked, this),
            quantity = quantity,
            nominals = nominals,
            onSelectNominal = NominalPickedHandler(onNominalSelected, this),
            onDone = PhysicalEditDoneHandler(onEditDone, this),
            onRemove = PhysicalRemoveHandler(onRemove, this)
        )
    }
}
