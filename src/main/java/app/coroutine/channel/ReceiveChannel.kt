/*
 * Receiving side of a channel: suspending, select-based and non-suspending reads, cancellation,
 * and iteration over received elements.
 */
package app.coroutine.channel

import java.util.concurrent.CancellationException
import kotlinx.coroutines.selects.c_2

interface ReceiveChannel<out E> {
    suspend fun receive(): E

    suspend fun receiveCatching(): ChannelResult<E>

    fun onReceive(): c_2<ChannelResult<E>>

    fun tryReceive(): ChannelResult<E>

    fun cancel(cause: CancellationException? = null)

    operator fun iterator(): ChannelIterator<E>
}
