/*
 * Exposes the contacts repository's state flow unchanged, with Unit as its parameter; the default
 * dispatcher is handed to StartTrxUseCase.
 */
package contacts

import kotlinx.coroutines.flow.Flow
import lj.ContactsRepository
import pq.CoroutineDispatchers
import ri.StartTrxUseCase
import zi.ContactsState

/** The user's contacts from the payment server as they change. */
internal class GetContactsStateFlowUseCase(
    dispatchers: CoroutineDispatchers,
    private val contactsRepository: ContactsRepository,
) : StartTrxUseCase<Unit, ContactsState>(dispatchers.default) {
    override fun flow(params: Unit): Flow<ContactsState> = contactsRepository.state
}
