/*
 * Radio click handler that forwards DebugAction.RadioToggled to the supplied action callback.
 */
package ru.ixvaza.debug

import debugstate.DebugAction

internal class RadioClicked(
    private val onAction: (DebugAction) -> Unit,
) : () -> Unit {

    override fun invoke() {
        onAction(DebugAction.RadioToggled)
    }
}
