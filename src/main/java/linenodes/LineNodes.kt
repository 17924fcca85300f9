/*
 * Provides two Compose draw nodes that paint a straight line over their content, at the bottom
 * edge or at the top edge.
 */
package linenodes

import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.node.DrawModifierNode
import androidx.compose.ui.unit.Dp

/** Draws the content, then a line of [strokeWidth] px along its bottom edge, inset by the offsets. */
class UnderlineNode(
    var color: Color,
    var strokeWidth: Float,
    var offsetStart: Dp,
    var offsetEnd: Dp,
) : Modifier.Node(), DrawModifierNode {
    override fun ContentDrawScope.draw() {
        // Draws the content first, so the line paints over it.
        drawContent()
        // The line sits half a stroke above the bottom, so the stroke, centred on y, stays inside
        // the bounds: height 40 with stroke 2 gives y 39, painting from 38 to 40.
        val y = size.height - strokeWidth / 2
        // The offsets are Dp, turned into pixels with the draw scope's density; the line ends
        // offsetEnd short of the width.
        drawLine(color, Offset(offsetStart.toPx(), y), Offset(size.width - offsetEnd.toPx(), y), strokeWidth)
    }
}

/** Draws the content, then a line of [strokeWidth] px along its top edge, inset by the offsets. */
class OverlineNode(
    var color: Color,
    var strokeWidth: Float,
    var offsetStart: Dp,
    var offsetEnd: Dp,
) : Modifier.Node(), DrawModifierNode {
    override fun ContentDrawScope.draw() {
        drawContent()
        // The line sits half a stroke below the top: stroke 4 gives y 2, painting from 0 to 4.
        val y = strokeWidth / 2
        drawLine(color, Offset(offsetStart.toPx(), y), Offset(size.width - offsetEnd.toPx(), y), strokeWidth)
    }
}
