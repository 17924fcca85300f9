/*
 * Describes an overline decoration as a Compose modifier element that the layout system turns into
 * an OverlineNode. Compose calls create when the modifier is first attached. On later
 * recompositions it compares the new element with the previous one through equals, and calls
 * update on the kept node only when they differ. For this reason equals and hashCode must cover
 * all four constructor values.
 */
package ru.ixvaza.compose.components.lines

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.node.ModifierNodeElement
import androidx.compose.ui.unit.Dp
import linenodes.OverlineNode

internal class OverlineModifierElement(
    private val color: Color,
    private val strokeWidth: Float,
    private val offsetStart: Dp,
    private val offsetEnd: Dp,
) : ModifierNodeElement<OverlineNode>() {

    override fun create(): OverlineNode {
        return OverlineNode(
            color = color,
            strokeWidth = strokeWidth,
            offsetStart = offsetStart,
            offsetEnd = offsetEnd,
        )
    }

    // The color, stroke width and offsets are pushed to an existing node.
    override fun update(node: OverlineNode) {
        node.color = color
        node.strokeWidth = strokeWidth
        node.offsetStart = offsetStart
        node.offsetEnd = offsetEnd
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OverlineModifierElement) return false
        if (color != other.color) return false
        // compareTo is used instead of == on the Float, so NaN counts as equal to NaN and 0.0
        // differs from -0.0, which agrees with Float.hashCode.
        if (strokeWidth.compareTo(other.strokeWidth) != 0) return false
        if (offsetStart != other.offsetStart) return false
        if (offsetEnd != other.offsetEnd) return false
        return true
    }

    override fun hashCode(): Int {
        // The fields are folded with the usual 31 multiplier, in the same order that equals checks
        // them, so equal elements always hash alike.
        var result = color.hashCode()
        result = 31 * result + strokeWidth.hashCode()
        result = 31 * result + offsetStart.hashCode()
        result = 31 * result + offsetEnd.hashCode()
        return result
    }

    override fun toString(): String {
        return "OverlineModifierElement(" +
                "color=$color, " +
                "strokeWidth=$strokeWidth, " +
                "offsetStart=$offsetStart, " +
                "offsetEnd=$offsetEnd" +
                ")"
    }
}
