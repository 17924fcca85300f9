package ru.ixvaza.stories

import androidx.compose.runtime.MutableState
import eb0.StoriesEffect
import kotlinx.coroutines.flow.FlowCollector

// Copies text effects into the screen's text state; other effects are ignored.
internal class EventCollector(private val text: MutableState<String>) : FlowCollector<StoriesEffect> {

    override suspend fun emit(value: StoriesEffect) {
        // Only text effects update state; every other effect is dropped here.
        if (value is StoriesEffect.Text) {
            // Each effect replaces the previous text, so the last one emitted wins.
            text.value = value.text
        }
    }
}
