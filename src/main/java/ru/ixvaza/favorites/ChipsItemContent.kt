/*
 * Renders a full-width chip row for a lazy list item, framed by spacers, with chip labels and
 * selection taken from the favorites state and taps sent back as chip-selected events.
 */
package ru.ixvaza.favorites

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import mapper.toAnnotatedString
import presentation.FavoritesEvent
import presentation.FavoritesState
import ru.ixvaza.compose.components.chip.TPChips

class ChipsItemContent(
    private val state: FavoritesState,
    private val onEvent: (FavoritesEvent) -> Unit,
    private val compactSpacing: Boolean
) {

    @Composable
    operator fun invoke(item: LazyItemScope) {
        Spacer(Modifier.height(8.dp))
        // fillParentMaxWidth exists only on LazyItemScope, so the modifier is built with the item
        // scope as receiver.
        val chipsModifier = with(item) { Modifier.fillParentMaxWidth() }

        val chips = state.chips
        // The selected chip is the first whose selected value is exactly true, so null counts as
        // unselected; if none match, the index passed on is -1.
        val selectedIndex = chips.indexOfFirst { true == it.selected.value }
        TPChips(
            modifier = chipsModifier,
            contentPadding = 16.dp,
            count = chips.size,
            selectedChipIndex = selectedIndex,
            textProvider = { index -> state.chips[index].label.toAnnotatedString() },
            onChipClick = { index -> onEvent(FavoritesEvent.ChipSelected(state.chips[index])) }
        )

        Spacer(Modifier.height(if (compactSpacing) 12.dp else 16.dp))
    }
}
