/*
 * Fetches all contacts. prepareInput needs no data and builds a GetContactsRequest with no
 * arguments, doRequest sends it through api.getContacts, and transformOutput converts each
 * returned contact into a BillingContactOption.
 */
package com.yandex.pay.base.network.usecases.contact

import com.yandex.pay.base.architecture.usecases.BackendUseCase
import iq.GetContactsRequest
import jp.YPayApi as StartTrxUseCase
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
) : BackendUseCase<Unit, List<BillingContactOption>>(dispatchers) {

    override suspend fun doRequest(params: Any): Result<ContactsResponse> {
        val request = params as GetContactsRequest
        return api.getContacts(request)
    }

    override fun prepareInput(params: Unit): GetContactsRequest {
        return GetContactsRequest()
    }

    override fun transformOutput(result: Any): List<BillingContactOption> {
        // A null contacts field yields an empty list rather than an error, and the list keeps the
        // response order. A result that is not a ContactsResponse throws ClassCastException.
        return (result as ContactsResponse).contacts?.map(contactConverter::convert) ?: emptyList()
    }
}
