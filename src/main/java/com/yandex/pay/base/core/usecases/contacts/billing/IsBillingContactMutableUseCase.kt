/*
 * Decides whether a billing contact option may be changed by comparing its owner service with the
 * one returned by GetOwnerServiceUseCase.
 */
package com.yandex.pay.base.core.usecases.contacts.billing

import com.yandex.pay.base.architecture.usecases.UseCase
import pq.CoroutineDispatchers
import yj.GetOwnerServiceUseCase
import zi.BillingContactOption

internal class IsBillingContactMutableUseCase(
    dispatchers: CoroutineDispatchers,
    private val getOwnerServiceUseCase: GetOwnerServiceUseCase,
) : UseCase<BillingContactOption, Boolean>(dispatchers.default) {

    override suspend fun doExecute(params: BillingContactOption): Boolean {
        val contactId = params.ownerService
        // The owner service is fetched on every call, so the answer follows the current value.
        val mutability = getOwnerServiceUseCase.execute(Unit)

        // Mutable only when the contact belongs to the current owner service
        return contactId == mutability
    }
}
