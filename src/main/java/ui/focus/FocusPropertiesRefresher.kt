package ui.focus

import androidx.compose.ui.focus.FocusPropertiesKt
import c1.l_2

/**
 * Makes sure the focus properties of a focus node are consistent by refreshing them and each of
 * its child focus nodes recursively.
 */
internal fun l_2.refreshFocusProperties() {
    // Each node is refreshed before its children, so the walk runs depth-first down the whole
    // subtree.
    fun l_2.refreshFocusPropertiesRecursively() {
        FocusPropertiesKt.c(this, E1().f().B(FocusPropertiesKt.b()))
        val children = I0(false)
        // Recursion depth grows with the depth of the focus tree.
        for (i in 0 until children.size) {
            children[i].refreshFocusPropertiesRecursively()
        }
    }

    refreshFocusPropertiesRecursively()
}
