/*
 * Radio click handler that forwards DebugAction.InputRadioToggled; the checked mark itself comes
 * from DebugUiState.
 */
package ru.ixvaza.debug

import debugstate.DebugAction

internal class InputRadioClicked(
    private val onAction: (DebugAction) -> Unit,
) : () -> Unit {

    override fun invoke() {
        onAction(DebugAction.InputRadioToggled)
    }
}
