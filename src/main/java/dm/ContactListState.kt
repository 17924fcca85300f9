/*
 * Loading carries how many placeholders to draw, and Success replaces them with the loaded
 * contacts.
 */
package dm

import contactitems.ContactListItem

/** The billing contacts list: placeholders while the contacts load, then the contacts. */
internal sealed class ContactListState {
    data class Loading(val count: Int) : ContactListState()
    data class Success(val contacts: List<ContactListItem>) : ContactListState()
}
