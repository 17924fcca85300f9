/*
 * Backs MutableInteractionSource with a shared flow that does not replay. Past 16 buffered items
 * the oldest is dropped, so tryEmit succeeds and emit never suspends.
 */
package ui.interaction

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow

internal class InteractionSourceImpl : MutableInteractionSource {
    override val interactions: MutableSharedFlow<Interaction> = MutableSharedFlow(
        extraBufferCapacity = 16,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    override fun tryEmit(interaction: Interaction) = interactions.tryEmit(interaction)

    override suspend fun emit(interaction: Interaction) = interactions.emit(interaction)
}
