/*
 * Wraps Material's Switch, passing the state and callback through and overriding only the checked
 * colours; unchecked and disabled colours stay Material's defaults.
 */
package ru.ixvaza.compose.components.switcher

import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ru.ixvaza.compose.theme.AppTheme

/** The design system's switch: Material's, in the accent colour when on. */
@Composable
fun TPSwitch(
    enabled: Boolean = true,
    modifier: Modifier = Modifier,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
) {
    // checkedTrackAlpha 1f draws the on track in full accent rather than Material's dimmed
    // default.
    Switch(
        checked = checked,
        onCheckedChange = onCheckedChange,
        modifier = modifier,
        enabled = enabled,
        colors = SwitchDefaults.colors(
            checkedThumbColor = AppTheme.colors.surface,
            checkedTrackColor = AppTheme.colors.accent,
            checkedTrackAlpha = 1f,
        ),
    )
}
