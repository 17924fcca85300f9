/*
 * Adapts a callback taking url, position and duration into a StoriesEvent.Link sent to onEvent.
 */
package ru.ixvaza.stories

import events.StoriesEvent

internal class StoriesScreenLink(
    private val onEvent: (StoriesEvent) -> Unit
) : (String, Long, Long) -> Unit {
    override fun invoke(url: String, position: Long, duration: Long) {
        onEvent(StoriesEvent.Link(url, position, duration))
    }
}
