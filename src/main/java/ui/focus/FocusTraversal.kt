/*
 * Contract for moving focus by an Int direction code and for clearing focus, which is not forced
 * by default.
 */
package ui.focus

internal interface FocusTraversal {
    fun moveFocus(focusDirection: Int): Boolean
    fun clearFocus(force: Boolean = false)
}
