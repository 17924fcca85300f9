/*
 * Draws a vertical bar behind a composable's content.
 */
package modifiers

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** A bar of [color] along the element's start edge, marking the selected row of a menu. */
fun Modifier.selectionIndicator(color: Color, thickness: Dp = 2.dp): Modifier = drawBehind {
    val width = thickness.toPx()
    // x sits at half the thickness, so the centred stroke spans from 0 to the full thickness,
    // measured from the left edge.
    drawLine(color, Offset(width / 2, 0f), Offset(width / 2, size.height), width)
}
