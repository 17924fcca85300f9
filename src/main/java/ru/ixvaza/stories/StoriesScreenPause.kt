/*
 * Adapts a no-argument callback into sending StoriesEvent.Pause to onEvent.
 */
package ru.ixvaza.stories

import events.StoriesEvent

internal class StoriesScreenPause(
    private val onEvent: (StoriesEvent) -> Unit
) : () -> Unit {
    override fun invoke() {
        onEvent(StoriesEvent.Pause)
    }
}
