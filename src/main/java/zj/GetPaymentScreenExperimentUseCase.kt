/*
 * Returns the experiment injected at construction. params is ignored, and every call gives the
 * same instance.
 */
package zj

import com.yandex.pay.base.core.models.experiments.PaymentScreenExperiment

/** The payment screen's variant for this session (the session's configuration chooses it). */
internal class GetPaymentScreenExperimentUseCase(private val experiment: PaymentScreenExperiment) {
    suspend fun execute(params: Unit): PaymentScreenExperiment = experiment
}
