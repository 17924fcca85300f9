/*
 * Creates a contact on the backend. prepareInput normalizes the validated fields into a
 * CreateContactRequest, doRequest sends it through api.createContact, and transformOutput turns
 * the ContactResponse into a BillingContactOption with contactConverter. Both doRequest and
 * transformOutput take Any and cast it, so a value of any other type throws ClassCastException.
 */
package com.yandex.pay.base.network.usecases.contact

import com.yandex.pay.base.architecture.usecases.BackendUseCase
import iq.CreateContactRequest
import jp.YPayApi as StartTrxUseCase
import kl.ContactConverter
import pq.CoroutineDispatchers
import sp.ContactRequest
import sp.ContactResponse
import uo.normalize
import zi.BillingContactOption
import zi.ContactValidationInput

/**
 * Use case for creating a contact.
 */
internal class BackendCreateContactUseCase(
    dispatchers: CoroutineDispatchers,
    private val contactConverter: ContactConverter,
    private val api: StartTrxUseCase,
) : BackendUseCase<ContactValidationInput, BillingContactOption>(dispatchers) {

    override suspend fun doRequest(params: Any): Result<ContactResponse> {
        val request = params as CreateContactRequest
        return api.createContact(request)
    }

    override fun prepareInput(params: ContactValidationInput): CreateContactRequest {
        val body = ContactRequest(
            name = params.name.normalize(),
            email = params.email.normalize(),
            phone = params.phone?.removeSpaces().normalize(),
            surname = params.surname.normalize(),
        )

        return CreateContactRequest(body)
    }

    override fun transformOutput(result: Any): BillingContactOption {
        return contactConverter.convert(result as ContactResponse)
    }

    /**
     * trim drops leading and trailing whitespace of any kind, while replace removes only inner
     * space characters, so inner tabs remain.
     */
    private fun String.removeSpaces(): String {
        return trim().replace(" ", "")
    }
}
