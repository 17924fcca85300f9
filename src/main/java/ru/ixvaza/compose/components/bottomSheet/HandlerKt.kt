/*
 * Draws the drag handle at the top of a bottom sheet: a full-width row with a small rounded bar
 * centered in it.
 */
package ru.ixvaza.compose.components.bottomSheet

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import ru.ixvaza.compose.theme.AppTheme

@Composable
fun BottomSheetGrabber(modifier: Modifier = Modifier) {
    // The 8 dp above and below plus the 4 dp bar make the row 20 dp tall.
    Box(
        modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp)
    ) {
        // The bar is a 33 by 4 dp pill in onSurface at 25% opacity; the 20 dp corner radius is
        // more than half its height, so its ends are fully round.
        Box(
            Modifier
                .align(Alignment.Center)
                .width(33.dp)
                .height(4.dp)
                .background(
                    color = AppTheme.colors.onSurface.copy(alpha = 0.25f),
                    shape = RoundedCornerShape(20.dp)
                )
        )
    }
}
