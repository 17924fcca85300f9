/*
 * Turns the stream of billing contact states into a stream of contact maps keyed by billing
 * payload. Observers get the map on success and null when the state is empty.
 */
package com.yandex.pay.base.core.usecases.contacts.billing

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import pq.CoroutineDispatchers
import ri.StartTrxUseCase
import ri.observe
import yj.GetBillingContactsStateFlowUseCase
import zi.BillingContactItem
import zi.BillingContactsState
import vp.BillingPayload as ContactId

internal class GetBillingContactsFlowUseCase(
    dispatchers: CoroutineDispatchers,
    private val getBillingContactsStateFlowUseCase: GetBillingContactsStateFlowUseCase,
) : StartTrxUseCase<Unit, Map<ContactId, BillingContactItem>?>(dispatchers.default) {

    override fun flow(params: Unit): Flow<Map<ContactId, BillingContactItem>?> {
        // The when is used as a value and has no else branch, so a new state subtype must be
        // mapped here. Empty becomes null rather than an empty map.
        return getBillingContactsStateFlowUseCase.observe()
            .map { state ->
                when (state) {
                    is BillingContactsState.Success -> state.contacts
                    is BillingContactsState.Empty -> null
                }
            }
    }
}
