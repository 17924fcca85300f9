package lj

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import zi.BillingContactsState

/** The session's copy of the user's billing contacts. */
internal class BillingContactsRepository {
    private val mutableState = MutableStateFlow<BillingContactsState>(BillingContactsState.Empty)
    val state: StateFlow<BillingContactsState> = mutableState

    fun update(transform: (BillingContactsState) -> BillingContactsState) = mutableState.update(transform)
}
