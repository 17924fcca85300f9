/*
 * Creates a contact on the backend and, on success, adds it to the cached contacts keyed by a
 * BillingPayload of its id. Every outcome is returned as a ContactSubmitChangesState: Idle after a
 * success, otherwise whatever the error mapper produces.
 */
package com.yandex.pay.base.core.usecases.contacts

import com.yandex.pay.base.architecture.usecases.UseCase
import com.yandex.pay.base.core.models.contacts.ContactSubmitChangesState
import com.yandex.pay.base.network.usecases.contact.BackendCreateContactUseCase as ApiCreateContactsUseCase
import lj.ContactsRepository
import pq.CoroutineDispatchers
import vp.BillingPayload
import xj.ContactChangesErrorMapper
import zi.ContactValidationInput
import zi.ContactsState

internal class CreateContactUseCase(
    dispatchers: CoroutineDispatchers,
    private val contactsRepository: ContactsRepository,
    private val apiCreateContactsUseCase: ApiCreateContactsUseCase,
    private val contactChangesErrorMapper: ContactChangesErrorMapper,
) : UseCase<ContactValidationInput, ContactSubmitChangesState>(dispatchers.io) {

    /**
     * Failures in the API result are rethrown by getOrThrow and caught here, together with
     * exceptions thrown by the call itself or by the repository update.
     */
    override suspend fun doExecute(params: ContactValidationInput): ContactSubmitChangesState = try {
        apiCreateContactsUseCase.execute(params)
            .map { contact ->
                contactsRepository.update { contactsState ->
                    when (contactsState) {
                        is ContactsState.ContactsStateEmpty -> {
                            // An empty cache becomes a loaded state holding just the new contact.
                            ContactsState.ContactsStateLoaded(
                                contacts = mapOf(BillingPayload(contact.id) to contact),
                            )
                        }
                        is ContactsState.ContactsStateLoaded -> {
                            ContactsState.ContactsStateLoaded(
                                contacts = contactsState.contacts.toMutableMap().apply {
                                    // A contact already stored under the same id is replaced, not
                                    // duplicated.
                                    put(BillingPayload(contact.id), contact)
                                },
                            )
                        }
                    }
                }

                ContactSubmitChangesState.Idle
            }
            .getOrThrow()
    } catch (error: Throwable) {
        contactChangesErrorMapper.map(error)
    }
}
