/*
 * Discards every value, so collecting a flow with it runs the flow only for its side effects.
 */
package app.flow

import kotlinx.coroutines.flow.FlowCollector

object NoOpCollector : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {}
}
