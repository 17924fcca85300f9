/*
 * Reloads every contact from the backend and replaces the cached contacts state with them, keyed
 * by a BillingPayload of each id.
 */
package com.yandex.pay.base.core.usecases.contacts

import com.yandex.pay.base.architecture.usecases.UseCase
import com.yandex.pay.base.network.usecases.contact.BackendGetContactsUseCase as ApiGetContactsUseCase
import lj.ContactsRepository
import pq.CoroutineDispatchers
import vp.BillingPayload
import zi.ContactsState

internal class RefreshContactsUseCase(
    dispatchers: CoroutineDispatchers,
    private val contactsRepository: ContactsRepository,
    private val apiGetContactsUseCase: ApiGetContactsUseCase,
) : UseCase<Unit, Unit>(dispatchers.io) {

    override suspend fun doExecute(params: Unit) {
        // A failed request returns from doExecute early, so the cache keeps its previous state.
        val contacts = apiGetContactsUseCase.execute(Unit).let { result ->
            result.fold(
                onSuccess = { contacts -> contacts },
                onFailure = { return },
            )
        }

        contactsRepository.update {
            // Duplicate ids keep the last contact, and an empty list yields a loaded, empty map.
            ContactsState.ContactsStateLoaded(contacts = contacts.associateBy { contact -> BillingPayload(contact.id) })
        }
    }
}
