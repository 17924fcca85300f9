/*
 * Sends an edited billing contact to the backend and then stores the contact the backend returns
 * in the cached contacts state, running on the IO dispatcher. The cache is written only after the
 * backend call succeeds. An empty cache becomes a loaded one, and a loaded cache gains or replaces
 * the entry. Any error thrown by either step is turned into a submit-changes state by the error
 * mapper instead of propagating.
 */
package com.yandex.pay.base.core.usecases.contacts

import com.yandex.pay.base.architecture.usecases.UseCase
import com.yandex.pay.base.core.models.contacts.ContactSubmitChangesState
import com.yandex.pay.base.network.usecases.contact.BackendUpdateContactUseCase as ApiUpdateContactsUseCase
import lj.ContactsRepository
import pq.CoroutineDispatchers
import vp.BillingPayload
import xj.ContactChangesErrorMapper
import zi.ContactsState as Action
import zi.BillingContactOption

internal class UpdateContactUseCase(
    dispatchers: CoroutineDispatchers,
    private val apiUpdateContactsUseCase: ApiUpdateContactsUseCase,
    private val contactsRepository: ContactsRepository,
    private val contactChangesErrorMapper: ContactChangesErrorMapper,
) : UseCase<BillingContactOption, ContactSubmitChangesState>(dispatcher = dispatchers.io) {

    override suspend fun doExecute(input: BillingContactOption): ContactSubmitChangesState {
        return updateContact(input)
    }

    protected suspend fun updateContact(
        contact: BillingContactOption,
    ): ContactSubmitChangesState {
        return try {
            // The cache is filled from the contact the backend returned, not from the input, so
            // whatever the backend stored is what gets cached.
            val updatedContact = apiUpdateContactsUseCase.execute(contact).getOrThrow()

            // Insert or replace the updated contact in the cached state
            contactsRepository.update { state ->
                when (state) {
                    is Action.ContactsStateLoaded -> {
                        // The copy leaves the previous state's map untouched and yields a fresh
                        // map for the new state.
                        val contacts = state.contacts.toMutableMap()
                        // The key is built from the id, so an entry with the same id is replaced
                        // and a new id adds one; for example, entries for ids 1 and 2 plus an
                        // updated 2 stay at two entries.
                        contacts[BillingPayload(updatedContact.id)] = updatedContact
                        Action.ContactsStateLoaded(contacts)
                    }
                    is Action.ContactsStateEmpty -> {
                        // An empty cache becomes a loaded state holding just this one contact.
                        Action.ContactsStateLoaded(
                            mapOf(
                                BillingPayload(updatedContact.id) to updatedContact
                            )
                        )
                    }
                }
            }

            ContactSubmitChangesState.Idle
        } catch (e: Throwable) {
            // If the backend call failed, the cache was never touched.
            contactChangesErrorMapper.map(e)
        }
    }
}
