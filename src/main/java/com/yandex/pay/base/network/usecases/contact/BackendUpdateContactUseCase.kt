/*
 * Updates an existing contact. contactConverter turns the BillingContactOption into the request
 * body, doRequest sends the UpdateContactRequest through api.updateContact, and the same converter
 * maps the returned ContactResponse back into a BillingContactOption.
 */
package com.yandex.pay.base.network.usecases.contact

import com.yandex.pay.base.architecture.usecases.BackendUseCase
import iq.UpdateContactRequest
import jp.YPayApi as StartTrxUseCase
import kl.ContactConverter
import pq.CoroutineDispatchers
import sp.ContactResponse
import zi.BillingContactOption

/**
 * Use case for updating a contact.
 */
internal class BackendUpdateContactUseCase(
    dispatchers: CoroutineDispatchers,
    private val contactConverter: ContactConverter,
    private val api: StartTrxUseCase,
) : BackendUseCase<BillingContactOption, BillingContactOption>(dispatchers) {

    override suspend fun doRequest(params: Any): Result<ContactResponse> {
        val request = params as UpdateContactRequest
        return api.updateContact(request)
    }

    override fun prepareInput(params: BillingContactOption): UpdateContactRequest {
        // Unlike the create path, no normalize or space removal runs here, so the fields are sent
        // as the converter produces them.
        return UpdateContactRequest(contactConverter.convert(params))
    }

    override fun transformOutput(result: Any): BillingContactOption {
        return contactConverter.convert(result as ContactResponse)
    }
}
