/*
 * Builds a shape with rounded top-end and bottom-end corners whose radius follows how far the
 * swipe state's offset has gone negative.
 */
package ru.ixvaza.app.presentation.search.searchHistory

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp
import ru.ixvaza.compose.components.swipetoshowactionsanddelete.TPSwipeToShowActionsAndDeleteState

internal class CornersShapeLambda(private val state: TPSwipeToShowActionsAndDeleteState) : () -> RoundedCornerShape {
    override fun invoke(): RoundedCornerShape {
        // The radius is -offset clamped to 0..8 dp: an offset of -5 gives 5 dp, -20 gives 8 dp,
        // and any positive offset gives 0.
        return RoundedCornerShape(
            topEnd = 16f.coerceAtMost(-state.offset).coerceIn(0f, 8f).dp,
            bottomEnd = 16f.coerceAtMost(-state.offset).coerceIn(0f, 8f).dp
        )
    }
}
