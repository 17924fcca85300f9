/*
 * Deletes a contact by its id. prepareInput wraps the ContactId in a DeleteContactRequest,
 * doRequest casts it back and calls api.deleteContact, and transformOutput returns nothing.
 */
package com.yandex.pay.base.network.usecases.contact

import com.yandex.pay.base.architecture.usecases.BackendUseCase
import iq.DeleteContactRequest
import jp.YPayApi as StartTrxUseCase
import pq.CoroutineDispatchers
import vp.BillingPayload as ContactId

/**
 * Use case for deleting a contact.
 */
internal class BackendDeleteContactUseCase(
    dispatchers: CoroutineDispatchers,
    private val api: StartTrxUseCase,
) : BackendUseCase<ContactId, Unit>(dispatchers) {

    override suspend fun doRequest(params: Any): Result<Unit> {
        val request = params as DeleteContactRequest
        return api.deleteContact(request)
    }

    override fun prepareInput(params: ContactId): DeleteContactRequest {
        return DeleteContactRequest(params)
    }

    /**
     * The delete result carries no data, so whatever arrives here is ignored and Unit is returned.
     */
    override fun transformOutput(result: Any) {
        return
    }
}
