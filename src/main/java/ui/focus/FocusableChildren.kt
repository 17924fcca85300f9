package ui.focus

import androidx.compose.runtime.collection.MutableVector
import androidx.compose.ui.node.LayoutNode
import c1.l_2

/**
 * Adds the focus node of this [LayoutNode] to the [focusableChildren] list, or, if it has none,
 * does the same for each of its children.
 * Once a focus node is found, we don't go any further down that sub-tree.
 */
internal fun LayoutNode.collectFocusableChildren(
    focusableChildren: MutableList<l_2>,
    excludeDeactivated: Boolean,
) {
    // A branch stops at its first focus node, so focus nodes nested below it are not added.
    val focusNode = U().B0(excludeDeactivated)
    if (focusNode != null) {
        focusableChildren.add(focusNode)
    } else {
        val children = G()
        for (i in 0 until children.size) {
            children[i].collectFocusableChildren(focusableChildren, excludeDeactivated)
        }
    }
}

/**
 * Perform a breadth first search of this [LayoutNode]'s children, and return the first focus node
 * found.
 */
internal fun LayoutNode.findFocusableChild(
    queue: MutableVector<LayoutNode> = MutableVector(),
    excludeDeactivated: Boolean,
): l_2? {
    // All direct children are checked before any grandchild, so a shallower focus node wins over a
    // deeper one.
    b0().forEach { child ->
        child.U().B0(excludeDeactivated)?.let { return it }
        queue.add(child)
    }
    while (queue.isNotEmpty()) {
        // removeAt(0) makes the shared vector a first-in, first-out queue, which keeps the search
        // breadth-first across the recursive calls.
        queue.removeAt(0).findFocusableChild(queue, excludeDeactivated)?.let { return it }
    }
    // Reached only when no node in the subtree yields a focus node.
    return null
}
