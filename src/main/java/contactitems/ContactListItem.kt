/*
 * Models the billing contacts list's rows as one sealed type: fixed rows are objects, while rows
 * that react to taps carry their callbacks, so the list needs no separate click wiring.
 */
package contactitems

import zi.BillingContactItem

/** A row of the billing contacts list. */
internal sealed class ContactListItem {
    object Header : ContactListItem()
    object Loading : ContactListItem()
    object LoadingAdd : ContactListItem()

    data class Add(val onAddClick: () -> Unit) : ContactListItem()

    data class Contact(
        val contact: BillingContactItem,
        val editable: Boolean,
        val onContactClick: (BillingContactItem) -> Unit,
        val onEditClick: (BillingContactItem) -> Unit,
    ) : ContactListItem()
}
