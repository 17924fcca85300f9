/*
 * Both use cases run on the default dispatcher. One passes the repository's contact state through;
 * the other returns a fixed owner-service string.
 */
package yj

import kotlinx.coroutines.flow.Flow
import lj.BillingContactsRepository
import pq.CoroutineDispatchers
import ri.StartTrxUseCase
import zi.BillingContactsState

/** The billing list's contacts as they change. */
internal class GetBillingContactsStateFlowUseCase(
    dispatchers: CoroutineDispatchers,
    private val billingContactsRepository: BillingContactsRepository,
) : StartTrxUseCase<Unit, BillingContactsState>(dispatchers.default) {
    /**
     * The repository's flow is returned as it is, with no mapping or filtering, so collectors see
     * every emission; params is unused.
     */
    override fun flow(params: Unit): Flow<BillingContactsState> = billingContactsRepository.state
}

/** The service contacts made in this SDK belong to; contacts of other services are shown locked. */
internal class GetOwnerServiceUseCase(
    dispatchers: CoroutineDispatchers,
) : com.yandex.pay.base.architecture.usecases.UseCase<Unit, String>(dispatchers.default) {
    /**
     * The result is always the constant below, whatever the parameters.
     */
    override suspend fun doExecute(parameters: Unit): String = OWNER_SERVICE

    companion object {
        const val OWNER_SERVICE = "pay"
    }
}
