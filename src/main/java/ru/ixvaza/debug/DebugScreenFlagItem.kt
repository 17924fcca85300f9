/*
 * Renders one row of the debug screen's lazy list for a feature flag, with its description and a
 * checkbox. The checkbox state is read from flagValues in the shared uiState by the flag's key. A
 * tap only sends DebugAction.FlagChanged through onAction, so the box changes only after the
 * action handler updates the state.
 */
package ru.ixvaza.debug

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import o50.DebugUiState
import o50.DebugAction
import ru.ixvaza.compose.components.checkbox.TPCheckBox
import ru.ixvaza.remote_config.domain.FeatureFlags
import ru.ixvaza.compose.theme.AppTheme

/**
 * Компонент строки с флагом
 * @param flags - список флагов [FeatureFlags]
 * @param uiState - стейт экрана дебага
 * @param onAction - callback для обработки действий с экраном [DebugAction]
 */
internal class DebugScreenFlagItem(
    private val flags: List<FeatureFlags>,
    private val uiState: State<DebugUiState>,
    private val onAction: (DebugAction) -> Unit
) {

    @Composable
    fun LazyItemScope.Render(index: Int) {
        // index must lie in 0 until flags.size, otherwise the list access throws.
        val item = flags[index]
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = item.description,
                modifier = Modifier.weight(1f),
                color = AppTheme.colors.text,
                style = AppTheme.typography.bodyMedium
            )
            Spacer(modifier = Modifier.height(8.dp))
            // A key that is missing from flagValues, or that is mapped to false, shows as
            // unchecked.
            TPCheckBox(
                checked = uiState.value.flagValues[item.key] == true,
                onCheckedChange = remember(onAction, item) {
                    // The handler ignores the Boolean the checkbox proposes and sends only the
                    // flag, leaving the new value to the action handler.
                    DebugScreenFlagChangeLambda(
                        onAction,
                        item
                    )
                },
            )
        }
    }
}
