/*
 * Adapts a button-URL callback into StoriesEvent.ButtonClick sent to onEvent.
 */
package ru.ixvaza.stories

import events.StoriesEvent

internal class StoriesScreenButtonClick(
    private val onEvent: (StoriesEvent) -> Unit
) : (String) -> Unit {
    override fun invoke(buttonUrl: String) {
        onEvent(StoriesEvent.ButtonClick(buttonUrl))
    }
}
