/*
 * Keeps the legal text flag in a StateFlow that a use case sets.
 */
package legal

import kotlinx.coroutines.flow.MutableStateFlow

/** Whether the payment's legal text is shown: set when a payment starts. */
internal class LegalFlagRepository {
    val state = MutableStateFlow(false)
}

internal class SetLegalFlagUseCase(private val repository: LegalFlagRepository) {
    /**
     * Suspends but only assigns the value; setting the value it already holds does not emit again.
     */
    suspend operator fun invoke(show: Boolean) {
        repository.state.value = show
    }
}
