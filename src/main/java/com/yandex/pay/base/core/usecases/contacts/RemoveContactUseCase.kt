/*
 * Deletes a billing contact on the backend and then removes it from the cached contacts state,
 * running on the IO dispatcher. The cache changes only after the backend call succeeds. Any error
 * thrown by either step is turned into a submit-changes state by the error mapper, so callers get
 * a state back rather than an exception.
 */
package com.yandex.pay.base.core.usecases.contacts

import com.yandex.pay.base.architecture.usecases.UseCase
import com.yandex.pay.base.core.models.contacts.ContactSubmitChangesState
import com.yandex.pay.base.network.usecases.contact.BackendDeleteContactUseCase as ApiDeleteContactsUseCase
import lj.ContactsRepository
import pq.CoroutineDispatchers
import vp.BillingPayload
import xj.ContactChangesErrorMapper
import zi.ContactsState as Action
import zi.BillingContactOption

internal class RemoveContactUseCase(
    dispatchers: CoroutineDispatchers,
    private val apiDeleteContactsUseCase: ApiDeleteContactsUseCase,
    private val contactsRepository: ContactsRepository,
    private val contactChangesErrorMapper: ContactChangesErrorMapper,
) : UseCase<BillingContactOption, ContactSubmitChangesState>(dispatcher = dispatchers.io) {

    override suspend fun doExecute(input: BillingContactOption): ContactSubmitChangesState {
        return removeContact(input)
    }

    protected suspend fun removeContact(
        billingContactOption: BillingContactOption
    ): ContactSubmitChangesState {
        return try {
            // The backend identifies the contact only by its id, wrapped in a BillingPayload, and
            // getOrThrow turns a failed result into an exception caught below.
            apiDeleteContactsUseCase
                .execute(
                    BillingPayload(
                            billingContactOption.id
                        )
                )
                .getOrThrow()

            // Drop the removed contact from the cached state
            contactsRepository.update { state ->
                when (state) {
                    is Action.ContactsStateEmpty -> Action.ContactsStateEmpty
                    is Action.ContactsStateLoaded -> {
                        // Keeps every entry whose key's billingId differs from the removed id; for
                        // example, with keys for ids a and b and input id a, only b remains, while
                        // an unknown id leaves the map as it was.
                        val contacts = state.contacts.filter { (key, _) ->
                            key.billingId != billingContactOption.id
                        }.toMutableMap()
                        Action.ContactsStateLoaded(contacts)
                    }
                }
            }

            // Idle reports success once both the delete and the cache update have finished.
            ContactSubmitChangesState.Idle
        } catch (e: Throwable) {
            // If the delete failed, the cache update never ran, so the cached contacts stay
            // unchanged.
            contactChangesErrorMapper.map(e)
        }
    }
}
