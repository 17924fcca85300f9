/*
 * Sending side of a channel: suspending send, non-suspending trySend, and close.
 */
package app.coroutine.channel

interface SendChannel<in E> {
    suspend fun send(element: E)

    fun close(cause: Throwable? = null): Boolean

    fun trySend(element: E): ChannelResult<Unit>
}
