/*
 * Adapts a no-argument callback into sending StoriesEvent.Next to onEvent.
 */
package ru.ixvaza.stories

import events.StoriesEvent

internal class StoriesScreenNext(
    private val onEvent: (StoriesEvent) -> Unit
) : () -> Unit {
    override fun invoke() {
        onEvent(StoriesEvent.Next)
    }
}
