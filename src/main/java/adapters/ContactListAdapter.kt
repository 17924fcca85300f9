/*
 * Shows the billing contact list with one delegate per row type, and AsyncListDiffer works out the
 * changes off the main thread. Contact rows are matched by contact id, and every other row by its
 * class.
 */
package adapters

import androidx.recyclerview.widget.DiffUtil
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import com.yandex.pay.base.presentation.features.billingcontactsflow.contactlist.adapter.addItemAdapterDelegate
import com.yandex.pay.base.presentation.features.billingcontactsflow.contactlist.adapter.contactItemAdapterDelegate
import com.yandex.pay.base.presentation.features.billingcontactsflow.contactlist.adapter.headerItemAdapterDelegate
import com.yandex.pay.base.presentation.features.billingcontactsflow.contactlist.adapter.loadingAddItemAdapterDelegate
import com.yandex.pay.base.presentation.features.billingcontactsflow.contactlist.adapter.loadingItemAdapterDelegate
import contactitems.ContactListItem

/** The billing contacts list's rows; a contact row keeps its place while its contact changes. */
internal class ContactListAdapter : AsyncListDifferDelegationAdapter<ContactListItem>(
    object : DiffUtil.ItemCallback<ContactListItem>() {
        /**
         * Example: a contact whose name changes keeps its id, so its row is rebound in place
         * rather than removed and inserted. Two non-contact rows of the same class count as one
         * item.
         */
        override fun areItemsTheSame(oldItem: ContactListItem, newItem: ContactListItem): Boolean =
            if (oldItem is ContactListItem.Contact && newItem is ContactListItem.Contact) {
                oldItem.contact.id == newItem.contact.id
            } else {
                oldItem::class == newItem::class
            }

        override fun areContentsTheSame(oldItem: ContactListItem, newItem: ContactListItem): Boolean =
            if (oldItem is ContactListItem.Contact && newItem is ContactListItem.Contact) {
                // A contact row is rebound when its contact or its editable flag differs.
                oldItem.contact == newItem.contact && oldItem.editable == newItem.editable
            } else {
                // Nothing else is compared for other rows, so once matched they are never rebound.
                oldItem::class == newItem::class
            }
    },
    headerItemAdapterDelegate(),
    contactItemAdapterDelegate(),
    addItemAdapterDelegate(),
    loadingItemAdapterDelegate(),
    loadingAddItemAdapterDelegate(),
)
