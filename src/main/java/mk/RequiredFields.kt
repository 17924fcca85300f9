/*
 * Keeps the required billing fields in one shared StateFlow, read as a snapshot or as a stream.
 */
package mk

import com.yandex.pay.base.architecture.usecases.UseCase
import com.yandex.pay.base.core.models.contacts.Field
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import pq.CoroutineDispatchers
import ri.StartTrxUseCase

/** The billing contact's fields the merchant requires for this payment (none unless the order asks). */
internal data class RequiredFields(val fields: List<Field>)

internal class RequiredFieldsRepository {
    /**
     * Starts with no fields. Both use cases must share this instance to see updates.
     */
    val state: MutableStateFlow<RequiredFields> = MutableStateFlow(RequiredFields(emptyList()))
}

internal class GetCurrentRequiredFieldsUseCase(
    dispatchers: CoroutineDispatchers,
    private val repository: RequiredFieldsRepository,
) : UseCase<Unit, RequiredFields>(dispatchers.default) {
    /**
     * Returns the value at call time. Later changes need the flow use case.
     */
    override suspend fun doExecute(parameters: Unit): RequiredFields = repository.state.value
}

internal class GetRequiredFieldsFlowUseCase(
    dispatchers: CoroutineDispatchers,
    private val repository: RequiredFieldsRepository,
) : StartTrxUseCase<Unit, RequiredFields>(dispatchers.default) {
    /**
     * Emits the current value, then each change. StateFlow skips a value equal to the last one.
     */
    override fun flow(params: Unit): Flow<RequiredFields> = repository.state
}
