/*
 * Broadcasts card refresh requests as Unit events: callers invoke triggerUpdate and listeners
 * collect getUpdates, a read-only view of the same flow.
 */
package com.yandex.pay.base.core.usecases.cards

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import pq.CoroutineScopes

public class UpdateCardsInitiator internal constructor(
    private val coroutineScopes: CoroutineScopes,
) {

    /**
     * A replay of one lets a collector that subscribes later still see the last request, and
     * DROP_OLDEST makes repeated triggers collapse into the newest one.
     */
    private val updateRequests: MutableSharedFlow<Unit> = MutableSharedFlow(
        replay = 1,
        extraBufferCapacity = 0,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    public fun getUpdates(): SharedFlow<Unit> = updateRequests.asSharedFlow()

    public fun triggerUpdate() {
        if (!updateRequests.tryEmit(Unit)) {
            // Could not emit immediately, so emit with suspension in the background.
            coroutineScopes.appScope().launch {
                updateRequests.emit(Unit)
            }
        }
    }

    private companion object
}
