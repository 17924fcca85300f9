package yj

import kotlinx.coroutines.flow.Flow
import lj.BillingContactsRepository
import pq.CoroutineDispatchers
import ri.StartTrxUseCase
import zi.BillingContactsState

/** The user's billing contacts as the session holds them. */
internal class GetBillingContactsStateFlowUseCase(
    dispatchers: CoroutineDispatchers,
    private val billingContactsRepository: BillingContactsRepository,
) : StartTrxUseCase<Unit, BillingContactsState>(dispatchers.default) {
    override fun flow(params: Unit): Flow<BillingContactsState> = billingContactsRepository.state
}
