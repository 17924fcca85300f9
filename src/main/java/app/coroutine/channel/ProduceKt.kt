/*
 * Starts a coroutine that feeds a new channel and returns that coroutine as the receiving side.
 * produce fixes suspending overflow, default start and no completion callback; produceImpl creates
 * the channel, derives the context from this scope, attaches any completion handler, then starts
 * the block.
 */
package app.coroutine.channel

import coroutines.CoroutineScope
import coroutines.newCoroutineContext
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.channels.BufferOverflow

fun <E> CoroutineScope.produce(
    context: CoroutineContext = EmptyCoroutineContext,
    capacity: Int = 0,
    block: suspend ProducerScope<E>.() -> Unit
): ReceiveChannel<E> = produceImpl(context, capacity, onBufferOverflow = BufferOverflow.SUSPEND, start = CoroutineStart.DEFAULT, onCompletion = null, block = block)

fun <E> CoroutineScope.produceImpl(
    context: CoroutineContext = EmptyCoroutineContext,
    capacity: Int = 0,
    onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    onCompletion: ((Throwable?) -> Unit)? = null,
    block: suspend ProducerScope<E>.() -> Unit
): ReceiveChannel<E> {
    val channel = createChannel<E>(capacity, onBufferOverflow)
    val newContext = newCoroutineContext(this, context)
    val coroutine = ProducerCoroutine<E>(newContext, channel)
    // The handler is attached before start, so it is in place however quickly the block finishes.
    onCompletion?.let {
        coroutine.invokeOnCompletion(it)
    }
    coroutine.start(start, coroutine, block)
    return coroutine
}
