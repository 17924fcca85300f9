/*
 * Pairs a pending element with the continuation suspended on it, resuming that continuation when
 * the entry is taken and failing it with the send exception when the channel closes.
 */
package app.coroutine.channel

import coroutines.CancellableContinuation
import coroutines.Symbols
import coroutines.assertionsEnabled
import coroutines.hexAddress
import coroutines.simpleClassName
import kotlinx.coroutines.internal.m_2
import kotlinx.coroutines.internal.x_2

internal open class ResumeSend<E>(
    override val pollResult: E,
    @JvmField val cont: CancellableContinuation<Unit>,
) : ReceiveElement() {


    override fun completeReceive() {
        cont.completeResume(Symbols.RESUME_TOKEN)
    }

    override fun resumeWithClosed(closed: Closed<*>) {
        cont.resumeWith(Result.failure(closed.sendException))
    }

    override fun tryResumeReceive(otherOp: ResponseWriter.c_2?): x_2? {
        // A null token means the continuation could not be resumed, so null is returned and
        // otherOp is left untouched.
        val token = cont.tryResume(Unit, otherOp?.c) ?: return null
        if (assertionsEnabled() && token !== Symbols.RESUME_TOKEN) throw AssertionError()
        otherOp?.d()
        return Symbols.RESUME_TOKEN
    }

    override fun toString(): String = "${simpleClassName(this)}@${hexAddress(this)}($pollResult)"
}
