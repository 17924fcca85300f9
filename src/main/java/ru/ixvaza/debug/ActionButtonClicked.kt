/*
 * Click handler object that reports the action button press as DebugAction.ActionButton.
 */
package ru.ixvaza.debug

import debugstate.DebugAction

internal class ActionButtonClicked(
    private val onAction: (DebugAction) -> Unit,
) : () -> Unit {

    override fun invoke() {
        onAction(DebugAction.ActionButton)
    }
}
