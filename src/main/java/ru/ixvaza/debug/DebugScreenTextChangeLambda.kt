package ru.ixvaza.debug

import o50.DebugAction
import ru.ixvaza.remote_config.domain.DebugTextFields

/**
 * [Function1] для передачи в TPTextField onValueChange
 * @param onAction - callback для обработки действий с экраном [DebugAction]
 * @param fields - поле по которому ввод
 */
internal class DebugScreenTextChangeLambda(
    private val onAction: (DebugAction) -> Unit,
    private val fields: DebugTextFields,
) : Function1<String, Unit> {

    /**
     * Every keystroke sends the whole new text tagged with this field, so the handler stores the
     * full value, not a delta.
     */
    override fun invoke(newValue: String) {
        onAction(DebugAction.TextChanged(fields, newValue))
    }
}
