/*
 * Holds the session's two contact states in StateFlows, the server's list and the billing list,
 * each changed only through a transform of its current value.
 */
package lj

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import zi.BillingContactsState
import zi.ContactsState

/** The session's copy of the user's contacts, as the payment server lists them. */
internal class ContactsRepository {
    /**
     * Starts empty until a state is stored.
     */
    private val mutableState = MutableStateFlow<ContactsState>(ContactsState.ContactsStateEmpty)
    val state: StateFlow<ContactsState> = mutableState

    /**
     * Atomic through MutableStateFlow.update, which reruns transform if another update lands
     * first.
     */
    fun update(transform: (ContactsState) -> ContactsState) = mutableState.update(transform)
}

/** The contacts of the billing list: validated, with the chosen one marked. */
internal class BillingContactsRepository {
    /**
     * Starts as Empty, kept apart from the server's list.
     */
    private val mutableState = MutableStateFlow<BillingContactsState>(BillingContactsState.Empty)
    val state: StateFlow<BillingContactsState> = mutableState

    fun update(transform: (BillingContactsState) -> BillingContactsState) = mutableState.update(transform)
}
