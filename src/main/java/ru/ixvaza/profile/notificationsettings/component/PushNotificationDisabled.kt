/*
 * Renders a rounded surface card saying push notifications are off, with a title, body text and a
 * full-width primary button wired to onToSettingsClick. It keeps no state and reads all text from
 * string resources, so the caller decides when to show it.
 */
package ru.ixvaza.profile.notificationsettings.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import resources.Strings
import ru.ixvaza.compose.components.buttons.primaryButton
import ru.ixvaza.compose.theme.AppTheme

@Composable
internal fun PushNotificationDisabled(
    modifier: Modifier = Modifier,
    onToSettingsClick: () -> Unit,
) {
    // Background comes before padding, so the rounded surface covers the padded area and the
    // content sits 16dp inside it; swapping the two would shrink the painted card down to the
    // content.
    Column(
        modifier = modifier
            .background(
                color = AppTheme.colors.surface,
                shape = RoundedCornerShape(16.dp),
            )
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(Strings.pushDisabledTitle),
            style = AppTheme.typography.title,
            color = AppTheme.colors.textPrimary,
        )

        Spacer(modifier = Modifier.height(12.dp))

        Text(
            text = stringResource(Strings.pushDisabledText),
            style = AppTheme.typography.body,
            color = AppTheme.colors.textPrimary,
        )

        Spacer(modifier = Modifier.height(24.dp))

        // The arguments are positional and the third is a fixed false, so their order must stay in
        // line with primaryButton's parameters.
        primaryButton(
            Modifier.fillMaxWidth(),
            stringResource(Strings.pushDisabledButton),
            false,
            onClick = onToSettingsClick,
        )
    }
}
