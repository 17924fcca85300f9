/*
 * Decides whether NFC payment applies: the result is true only when the hardware reports NFC
 * support and the NFC experiment resolves to ENABLED. Both checks are always run and reported to
 * metrics, on the default dispatcher.
 */
package com.yandex.pay.base.core.usecases.nfc

import com.yandex.pay.base.architecture.usecases.UseCase
import com.yandex.pay.base.core.models.experiments.NfcExperiment
import pq.CoroutineDispatchers
import rp.Metrica
import experiments.GetNfcExperimentUseCase
import metrics.NfcExperimentEvent
import metrics.NfcSupportedEvent
import ui.NfcHardwareContract

internal class IsNfcSupportedAndRequiredUseCase(
    dispatchers: CoroutineDispatchers,
    private val nfcHardWareContract: NfcHardwareContract,
    private val getNfcExperimentUseCase: GetNfcExperimentUseCase,
    private val mertica: Metrica
) : UseCase<Unit, Boolean>(dispatchers.default) {

    override suspend fun doExecute(parameters: Unit): Boolean {
        val isNfcSupported = nfcHardWareContract.isNfcSupported()
        // Any experiment value other than ENABLED counts as disabled.
        val isNfcEnabledInExperiment = getNfcExperimentUseCase(parameters) == NfcExperiment.ENABLED

        // Both events are reported before combining, so metrics record each check even when the
        // other one is false.
        mertica.report(NfcSupportedEvent(isNfcSupported))
        mertica.report(NfcExperimentEvent(isNfcEnabledInExperiment))

        return isNfcSupported && isNfcEnabledInExperiment
    }
}
