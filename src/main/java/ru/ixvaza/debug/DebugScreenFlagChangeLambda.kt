package ru.ixvaza.debug

import o50.DebugAction
import ru.ixvaza.remote_config.domain.FeatureFlags

/**
 * [Function1] для передачи в TPCheckBox onCheckedChange
 * @param onAction - callback для обработки действий с экраном [DebugAction]
 * @param flags - флаг [FeatureFlags], значение которого переключается
 */
internal class DebugScreenFlagChangeLambda(
    private val onAction: (DebugAction) -> Unit,
    private val flags: FeatureFlags,
) : Function1<Boolean, Unit> {

    /**
     * The checkbox's new value is dropped; FlagChanged carries only the flag, so the handler
     * decides the new state itself.
     */
    override fun invoke(value: Boolean) {
        onAction(DebugAction.FlagChanged(flags))
    }
}
