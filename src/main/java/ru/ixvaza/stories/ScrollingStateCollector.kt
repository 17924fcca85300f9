/*
 * Reports a scroll-settled event each time the emitted scrolling flag is false, and ignores true
 * values.
 */
package ru.ixvaza.stories

import events.StoriesEvent
import kotlinx.coroutines.flow.FlowCollector

private class ScrollingStateCollector(private val onEvent: (StoriesEvent) -> Unit) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (!value) {
            onEvent(StoriesEvent.ScrollSettled)
        }
    }
}
