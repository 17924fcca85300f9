package ru.ixvaza.stories

import androidx.compose.runtime.MutableState
import storiescontract.StoriesEffect
import kotlinx.coroutines.flow.FlowCollector

// Copies the id of the slide to play into the screen's text state; other effects are ignored.
internal class EventCollector(private val text: MutableState<String>) : FlowCollector<StoriesEffect> {

    override suspend fun emit(value: StoriesEffect) {
        // Only play effects update state; every other effect is dropped here.
        if (value is StoriesEffect.Play) {
            // Each effect replaces the previous text, so the last one emitted wins.
            text.value = value.id
        }
    }
}
