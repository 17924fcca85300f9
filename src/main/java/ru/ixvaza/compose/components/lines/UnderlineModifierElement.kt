/*
 * Holds the underline settings as a Compose modifier element, which Compose turns into an
 * UnderlineNode. The node is built once in create. After that, a new element that is not equal to
 * the old one causes update to write the new values into that same node, so the node is not
 * rebuilt. Equality and hashing use exactly the four constructor values that update copies.
 */
package ru.ixvaza.compose.components.lines

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.node.ModifierNodeElement
import androidx.compose.ui.unit.Dp
import linenodes.UnderlineNode

internal class UnderlineModifierElement(
    private val color: Color,
    private val strokeWidth: Float,
    private val offsetStart: Dp,
    private val offsetEnd: Dp,
) : ModifierNodeElement<UnderlineNode>() {

    override fun create(): UnderlineNode {
        return UnderlineNode(
            color = color,
            strokeWidth = strokeWidth,
            offsetStart = offsetStart,
            offsetEnd = offsetEnd,
        )
    }

    // The color, stroke width and offsets are pushed to an existing node.
    override fun update(node: UnderlineNode) {
        // Offsets are pushed too, so a change in offset alone reaches the existing node.
        node.color = color
        node.strokeWidth = strokeWidth
        node.offsetStart = offsetStart
        node.offsetEnd = offsetEnd
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UnderlineModifierElement) return false
        if (color != other.color) return false
        // compareTo makes two NaN widths equal and separates 0.0 from -0.0. This matches how
        // Float.hashCode treats them.
        if (strokeWidth.compareTo(other.strokeWidth) != 0) return false
        if (offsetStart != other.offsetStart) return false
        if (offsetEnd != other.offsetEnd) return false
        return true
    }

    override fun hashCode(): Int {
        // The hash is built from the same four fields as equals, folded with 31, so elements that
        // compare equal give identical hash codes.
        var result = color.hashCode()
        result = 31 * result + strokeWidth.hashCode()
        result = 31 * result + offsetStart.hashCode()
        result = 31 * result + offsetEnd.hashCode()
        return result
    }

    override fun toString(): String {
        return "UnderlineModifierElement(" +
                "color=$color, " +
                "strokeWidth=$strokeWidth, " +
                "offsetStart=$offsetStart, " +
                "offsetEnd=$offsetEnd" +
                ")"
    }
}
