/*
 * Draws a full-width segmented control as a lazy-list item whose labels come from CardType and
 * whose highlighted segment follows provider.selectedIndex. Picking a segment sends its index
 * through SegmentSelectedHandler, which looks up provider.cards at that position, so segment order
 * must match card order.
 */
package ru.ixvaza.giftcards

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import cardlist.CardListProvider
import ru.ixvaza.compose.components.segmentedControl.segmentedControl
import ru.ixvaza.giftcards.model.CardType
import ru.ixvaza.giftcards.model.GiftCard

internal class SegmentedControlItem(
    private val provider: CardListProvider,
    private val onCardSelected: (GiftCard) -> Unit,
) {
    @Composable
    fun LazyItemScope.Content() {
        segmentedControl(
            modifier = Modifier
                .fillParentMaxWidth()
                .padding(horizontal = 16.dp),
            selectedIndex = provider.selectedIndex,
            labels = CardType.labels(),
            onItemSelected = remember(onCardSelected, provider) {
                // Remembering keyed on both inputs keeps one handler across recompositions and
                // rebuilds it only when the callback or provider changes.
                SegmentSelectedHandler(onCardSelected, provider)
            },
        )
    }
}
