/*
 * Compose modifiers that draw list dividers behind content, plus a rounded background fill.
 */
package modifiers

import androidx.compose.foundation.background
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** A line of [color] along the element's bottom edge, as between the rows of a list. */
fun Modifier.bottomDivider(color: Color, thickness: Dp = 1.dp): Modifier = drawBehind {
    val width = thickness.toPx()
    // A stroke is centred on its line, so raising it by half its width keeps it inside the bounds.
    // For example, 1dp at density 2 is a 2px stroke drawn at height minus 1, covering the last two
    // pixel rows.
    val y = size.height - width / 2
    drawLine(color, Offset(0f, y), Offset(size.width, y), width)
}

/** A bottom line of [color] inset by [padding] at both ends, as between the gifts of the gift sheets. */
fun Modifier.divider(color: Color, padding: Dp, thickness: Dp = 1.dp): Modifier = drawBehind {
    val width = thickness.toPx()
    val y = size.height - width / 2
    // Same placement, but the line starts and ends padding pixels inside each side.
    drawLine(color, Offset(padding.toPx(), y), Offset(size.width - padding.toPx(), y), width)
}

/** A [backgroundColor] fill with corners rounded by [cornerRadiusLg], as behind a gift of the select-gift sheet. */
fun Modifier.roundedBackground(backgroundColor: Color, cornerRadiusLg: Dp): Modifier =
    background(backgroundColor, RoundedCornerShape(cornerRadiusLg))
