/*
 * Adapts a no-argument callback into sending StoriesEvent.Resume to onEvent.
 */
package ru.ixvaza.stories

import events.StoriesEvent

internal class StoriesScreenResume(
    private val onEvent: (StoriesEvent) -> Unit
) : () -> Unit {
    override fun invoke() {
        onEvent(StoriesEvent.Resume)
    }
}
