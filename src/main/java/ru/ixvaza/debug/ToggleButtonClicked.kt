/*
 * Click handler object that reports the toggle button press as DebugAction.ToggleButton.
 */
package ru.ixvaza.debug

import debugstate.DebugAction

internal class ToggleButtonClicked(
    private val onAction: (DebugAction) -> Unit,
) : () -> Unit {

    override fun invoke() {
        onAction(DebugAction.ToggleButton)
    }
}
