/*
 * Adapts a no-argument callback into sending StoriesEvent.Close to onEvent.
 */
package ru.ixvaza.stories

import events.StoriesEvent

internal class StoriesScreenClose(
    private val onEvent: (StoriesEvent) -> Unit
) : () -> Unit {
    override fun invoke() {
        onEvent(StoriesEvent.Close)
    }
}
