package com.yandex.pay.base.network.usecases.contact

import com.yandex.pay.base.architecture.usecases.BackendUseCase
import iq.DeleteContactRequest
import jp.StartTrxUseCase
import pq.CoroutineDispatchers
import vp.ContactId

/**
 * Use case for deleting a contact.
 */
internal class BackendDeleteContactUseCase(
    dispatchers: CoroutineDispatchers,
    private val api: StartTrxUseCase,
) : BackendUseCase<ContactId, DeleteContactRequest, Unit, Unit>(dispatchers) {

    override suspend fun performRequest(request: DeleteContactRequest): Result<Unit> {
        return api.deleteContact(request)
    }

    /**
     * The contact id is passed to the request unchanged.
     */
    override fun buildRequest(params: ContactId): DeleteContactRequest {
        return DeleteContactRequest(params)
    }

    /**
     * A successful delete carries no data, so the result is simply Unit.
     */
    override fun convertResponse(response: Unit) {
        return
    }
}
