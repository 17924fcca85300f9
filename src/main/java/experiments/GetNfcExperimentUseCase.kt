/*
 * Hands back the NFC experiment it was built with; the Unit argument is ignored.
 */
package experiments

import com.yandex.pay.base.core.models.experiments.NfcExperiment

/** The NFC scanner's variant for this session (the session's configuration chooses it). */
internal class GetNfcExperimentUseCase(private val experiment: NfcExperiment) {
    suspend operator fun invoke(params: Unit): NfcExperiment = experiment
}
