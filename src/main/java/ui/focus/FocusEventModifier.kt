/*
 * Modifier element that receives the focus state on each focus event.
 */
package ui.focus

import androidx.compose.ui.Modifier

interface FocusEventModifier : Modifier.Element {
    fun onFocusEvent(focusState: FocusState)
}
