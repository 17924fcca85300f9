/*
 * Gives a producer block both a coroutine scope and a channel to send into.
 */
package app.coroutine.channel

import coroutines.CoroutineScope

interface ProducerScope<in E> : CoroutineScope, SendChannel<E> {}
