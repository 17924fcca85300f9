package modifiers

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** A line of [color] along the element's bottom edge, as between the rows of a list. */
fun Modifier.bottomDivider(color: Color, thickness: Dp = 1.dp): Modifier = drawBehind {
    val width = thickness.toPx()
    val y = size.height - width / 2
    drawLine(color, Offset(0f, y), Offset(size.width, y), width)
}
