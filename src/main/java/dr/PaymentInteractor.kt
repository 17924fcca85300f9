/*
 * A flow does nothing until it is collected, so only collecting processPayment starts a payment,
 * not merely calling it.
 */
package dr

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import transactions.ProcessorEvent

/** Makes the session's payment: each collection of [processPayment] runs one; [getStateFlow] is where it stands. */
internal interface PaymentInteractor {
    fun processPayment(): Flow<ProcessorEvent>
    suspend fun emitIdle()
    fun getStateFlow(): StateFlow<ProcessorEvent>
}
