/*
 * Turns a lambda into a FocusEventModifier that also carries inspector info and provides a Boolean
 * modifier local. Each focus event is passed to the lambda unchanged.
 */
package ui.focus

import androidx.compose.ui.focus.FocusModifierKt
import androidx.compose.ui.modifier.ModifierLocalProvider
import androidx.compose.ui.modifier.ProvidableModifierLocal
import androidx.compose.ui.platform.InspectorInfo
import androidx.compose.ui.platform.InspectorValueInfo

internal class FocusEventInspectableModifier(
    private val onFocusEvent: (focusState: FocusState) -> Unit,
    inspectorInfo: InspectorInfo.() -> Unit,
) : FocusEventModifier, InspectorValueInfo(inspectorInfo), ModifierLocalProvider<Boolean> {
    // Always provides true under the key below to the rest of the modifier chain.
    override val value: Boolean
        get() = true

    /**
     * The key is fetched through FocusModifierKt.c() on every access rather than stored.
     */
    override val key: ProvidableModifierLocal<Boolean>
        get() = FocusModifierKt.c()

    override fun onFocusEvent(focusState: FocusState) = onFocusEvent.invoke(focusState)
}
