/*
 * Adapts a SendChannel to FlowCollector by passing each emitted value to channel.send in emission
 * order.
 */
package app.flow

import app.coroutine.channel.SendChannel
import kotlinx.coroutines.flow.FlowCollector

internal class ChannelCollector<T>(
    private val channel: SendChannel<T>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        channel.send(value)
    }
}
