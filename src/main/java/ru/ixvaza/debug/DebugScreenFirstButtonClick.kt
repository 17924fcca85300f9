package ru.ixvaza.debug

import o50.DebugAction

/**
 * [Function0] для передачи в TPButton onClick
 * @param onAction - callback для обработки действий с экраном [DebugAction]
 */
internal class DebugScreenFirstButtonClick(
    private val onAction: (DebugAction) -> Unit,
) : Function0<Unit> {

    /**
     * Sends only the action type; no screen data goes with it.
     */
    override fun invoke() {
        onAction(DebugAction.FirstButton)
    }
}
