/*
 * Text-change handler that wraps each new string in DebugAction.TextChanged and forwards it.
 */
package ru.ixvaza.debug

import debugstate.DebugAction

internal class InputChanged(
    private val onAction: (DebugAction) -> Unit,
) : (String) -> Unit {

    override fun invoke(text: String) {
        onAction(DebugAction.TextChanged(text))
    }
}
