/*
 * Closes the producer's channel when its coroutine ends: plainly on completion, or with the cause
 * on cancellation.
 */
package app.coroutine.channel

import coroutines.handleCoroutineException
import kotlin.coroutines.CoroutineContext

internal open class ProducerCoroutine<E>(
    parentContext: CoroutineContext, channel: ChannelBase<E>
) : ChannelCoroutine<E>(parentContext, channel, initParentJob = true, active = true), ProducerScope<E> {

    override fun onCancelled(cause: Throwable, handled: Boolean) {
        // The cause goes to the context's exception handler only if closing fails and it was not
        // already handled.
        if (!channel.close(cause) && !handled) {
            handleCoroutineException(context, cause)
        }
    }

    override fun onCompleted(value: Unit) {
        channel.close()
    }

    override val isActive: Boolean
        get() = super.isActive
}
