/*
 * Adapts a no-argument callback so each call sends StoriesEvent.Previous to onEvent.
 */
package ru.ixvaza.stories

import events.StoriesEvent

internal class StoriesScreenPrevious(
    private val onEvent: (StoriesEvent) -> Unit
) : () -> Unit {
    override fun invoke() {
        onEvent(StoriesEvent.Previous)
    }
}
