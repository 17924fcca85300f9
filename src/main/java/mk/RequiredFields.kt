package mk

import com.yandex.pay.base.architecture.usecases.UseCase
import com.yandex.pay.base.core.models.contacts.Field
import kotlinx.coroutines.flow.MutableStateFlow
import pq.CoroutineDispatchers

/** The contact fields the merchant needs for the payment's receipt; none: no billing contact is needed. */
internal data class RequiredFields(val fields: List<Field>)

internal class RequiredFieldsRepository {
    val state: MutableStateFlow<RequiredFields> = MutableStateFlow(RequiredFields(emptyList()))
}

internal class GetCurrentRequiredFieldsUseCase(
    dispatchers: CoroutineDispatchers,
    private val repository: RequiredFieldsRepository,
) : UseCase<Unit, RequiredFields>(dispatchers.default) {
    override suspend fun doExecute(parameters: Unit): RequiredFields = repository.state.value
}
