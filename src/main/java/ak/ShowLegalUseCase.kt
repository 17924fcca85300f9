/*
 * Returns the repository's flag value as it stands at the call, without waiting for a change.
 */
package ak

import legal.LegalFlagRepository

/** Whether the payment screen shows its legal text. */
internal class ShowLegalUseCase(private val repository: LegalFlagRepository) {
    suspend fun execute(params: Unit): Boolean = repository.state.value
}
