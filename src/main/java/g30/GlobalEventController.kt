/*
 * Broadcasts app-wide events through a shared flow that screens collect.
 */
package g30

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/** App-wide events that a screen sends for others to hear (the account was deleted). */
class GlobalEventController {
    /**
     * With no replay, events sent while no one is collecting are lost. The 8 buffered slots keep
     * send from suspending on slow collectors.
     */
    private val events = MutableSharedFlow<Event>(extraBufferCapacity = 8)

    val eventFlow: SharedFlow<Event> get() = events

    suspend fun send(event: Event) = events.emit(event)

    sealed class Event {
        object AccountDeleted : Event()
    }
}
