/*
 * Wraps an upstream flow in ChannelFlowOperator so that context, capacity and overflow settings
 * can be fused onto it. The operator base class decides whether to collect directly or through a
 * channel, and calls flowCollect for the direct path. create and dropChannelOperators let later
 * operators either rebuild the wrapper with merged settings or strip it back to the bare upstream.
 */
package app.flow

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.ChannelFlow
import kotlinx.coroutines.flow.internal.ChannelFlowOperator
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

class FusedChannelFlow<T>(
    flow: Flow<T>,
    context: CoroutineContext = EmptyCoroutineContext,
    capacity: Int = Channel.OPTIONAL_CHANNEL,
    onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND
) : ChannelFlowOperator<T, T>(flow, context, capacity, onBufferOverflow) {

    /**
     * Fusion calls this with merged settings; the new instance keeps the same upstream flow, so
     * only the buffering and context change.
     */
    override fun create(
        context: CoroutineContext,
        capacity: Int,
        onBufferOverflow: BufferOverflow
    ): ChannelFlow<T> = FusedChannelFlow(flow, context, capacity, onBufferOverflow)

    /**
     * Returning the upstream discards this wrapper's buffering, which is only correct when the
     * caller no longer needs the channel.
     */
    override fun dropChannelOperators(): Flow<T> = flow

    /**
     * Emits straight into the given collector, with no added channel or buffering.
     */
    override suspend fun flowCollect(collector: FlowCollector<T>) {
        flow.collect(collector)
    }
}
