/*
 * Variant of ResumeSend that passes the pending element and the continuation's context to
 * undeliveredHandler.b from onCancellation, which runs whenever super.P() returns true.
 */
package app.coroutine.channel

import coroutines.CancellableContinuation
import kotlinx.coroutines.internal.b

internal class ResumeSendUndelivered<E>(
    pollResult: E,
    cont: CancellableContinuation<Unit>,
    @JvmField val undeliveredHandler: (E) -> Unit
) : ResumeSend<E>(pollResult, cont) {
    override fun P(): Boolean {
        if (!super.P()) return false
        onCancellation()
        return true
    }

    override fun onCancellation() {
        undeliveredHandler.b(pollResult, cont.context)
    }
}
