/*
 * Rethrows an AbortFlowException when its owner is a different collector; when the owner matches,
 * it returns normally so the caller can treat the abort as its own.
 */
package app.flow

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.AbortFlowException

object AbortFlowHelper {
    fun rethrowIfForeign(cause: AbortFlowException, owner: FlowCollector<*>) {
        if (cause.owner != owner) {
            throw cause
        }
    }
}
