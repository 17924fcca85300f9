/*
 * Base for waiting entries that hold an element; subclasses supply the resume, close and
 * completion steps.
 */
package app.coroutine.channel

import kotlinx.coroutines.internal.m_2
import kotlinx.coroutines.internal.x_2

internal abstract class ReceiveElement : ResponseWriter() {
    abstract val pollResult: Any?

    abstract fun tryResumeReceive(otherOp: ResponseWriter.c_2?): x_2?

    open fun onCancellation() {}

    abstract fun resumeWithClosed(closed: Closed<*>)

    abstract fun completeReceive()
}
