/*
 * Describes the payment screen's rows as data for ContentAdapter: each row kind is a sealed
 * subtype, and rows that react to taps carry their handlers as lambdas. As data classes they
 * compare by value, lambdas included, so two items built with separate lambdas are not equal.
 */
package content

import com.yandex.pay.base.api.CurrencyCode
import wi.CardItem
import zi.BillingContactItem

/** A row of the payment screen. */
internal sealed class ContentItem {
    data class SummaryItem(val data: SummaryData) : ContentItem()
    data class ActionItem(val details: ItemDetails) : ContentItem()
    data class ContactItem(val contact: BillingContactItem, val onClick: () -> Unit) : ContentItem()
    data class NoContactItem(val onClick: () -> Unit) : ContentItem()
}

/** The order's summary row: loading, or the merchant and total (a tap opens the cart when it has items). */
internal sealed class SummaryData {
    object EmptySummaryData : SummaryData()
    /**
     * A null onOpenCartClick leaves the row unable to open the cart; orderSum is handed to the
     * view as text.
     */
    data class Content(
        val merchantName: String?,
        val orderSum: String,
        val currencyCode: CurrencyCode,
        val isEnabled: Boolean,
        val onOpenCartClick: (() -> Unit)?,
    ) : SummaryData()
}

/** A row with an action: loading, the card, adding a card, or Plus points. */
internal sealed class ItemDetails {
    object EmptyItemDetails : ItemDetails()
    data class CardDetails(val card: CardItem, val maskedCardNumber: String, val onClick: () -> Unit) : ItemDetails()
    data class AddCardDetails(val onClick: () -> Unit) : ItemDetails()
    /**
     * Kind separates loading from a known count, so the row can show before the points arrive.
     */
    data class PlusPointsDetails(val kind: Kind, val onClick: () -> Unit) : ItemDetails() {
        sealed class Kind {
            object Loading : Kind()
            data class Ready(val points: Int) : Kind()
        }
    }
}
