package com.yandex.pay.base.network.usecases.contact

import com.yandex.pay.base.architecture.usecases.BackendUseCase
import iq.GetContactsRequest
import jp.StartTrxUseCase
import kl.ContactConverter
import pq.CoroutineDispatchers
import sp.ContactsResponse
import zi.BillingContactOption

/**
 * Use case for getting all created contacts.
 */
internal class BackendGetContactsUseCase(
    dispatchers: CoroutineDispatchers,
    private val contactConverter: ContactConverter,
    private val api: StartTrxUseCase,
) : BackendUseCase<Unit, GetContactsRequest, ContactsResponse, List<BillingContactOption>>(dispatchers) {

    override suspend fun performRequest(request: GetContactsRequest): Result<ContactsResponse> {
        return api.getContacts(request)
    }

    /**
     * Listing takes no input, so the Unit parameter is ignored.
     */
    override fun buildRequest(params: Unit): GetContactsRequest {
        return GetContactsRequest()
    }

    override fun convertResponse(response: ContactsResponse): List<BillingContactOption> {
        // A null contacts list gives an empty list rather than a failure, so callers cannot tell
        // "no contacts" from a missing field. The map keeps the backend's order.
        return response.contacts?.map(contactConverter::convert) ?: emptyList()
    }
}
