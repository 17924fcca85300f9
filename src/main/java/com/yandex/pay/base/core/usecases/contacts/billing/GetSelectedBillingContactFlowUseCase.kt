/*
 * Derives a stream of the one contact flagged as selected from the billing contacts stream,
 * emitting null when there is none.
 */
package com.yandex.pay.base.core.usecases.contacts.billing

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import pq.CoroutineDispatchers
import ri.StartTrxUseCase
import ri.observe
import zi.BillingContactItem

internal class GetSelectedBillingContactFlowUseCase(
    dispatchers: CoroutineDispatchers,
    private val getBillingContactsFlowUseCas: GetBillingContactsFlowUseCase,
) : StartTrxUseCase<Unit, BillingContactItem?>(dispatchers.default) {

    override fun flow(params: Unit): Flow<BillingContactItem?> {
        // This builds on GetBillingContactsFlowUseCase, so a null map from an Empty state also
        // yields null here.
        return getBillingContactsFlowUseCas.observe()
            // No selected contact or more than one yields null
            .map { value -> value?.values?.singleOrNull { it.isSelected } }
    }
}
