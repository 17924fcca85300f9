/*
 * Draws one notification option as a 48dp-high row: a label weighted to fill the width left over
 * by an 8dp gap and a TPSwitch. It keeps no state, so the caller owns checked and must update it
 * from onCheckedChange for the switch to move.
 */
package ru.ixvaza.profile.notificationsettings.component

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ru.ixvaza.compose.components.switcher.TPSwitch
import ru.ixvaza.compose.theme.AppTheme

@Composable
internal fun NotificationToggle(
    modifier: Modifier = Modifier,
    text: String,
    checked: Boolean,
    enabled: Boolean,
    onCheckedChange: (Boolean) -> Unit,
) {
    Row(
        modifier = modifier.height(48.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            modifier = Modifier.weight(1f),
            text = text,
            style = AppTheme.typography.label,
            color = AppTheme.colors.textPrimary
        )

        Spacer(modifier = Modifier.width(8.dp))

        // The leading arguments are positional, so their order must match TPSwitch's parameters;
        // the offset shifts the switch 6dp right when drawn without changing its measured size.
        TPSwitch(
            enabled,
            Modifier.offset(x = 6.dp),
            checked,
            onCheckedChange = onCheckedChange
        )
    }
}
