/*
 * Shows an alert dialog whose title, text and two button labels come from string resources,
 * forwarding onSettingsClick and onCancel; onCancel fills two of TPAlertDialog's positional
 * callback slots, so both lead to one handler.
 */
package ru.ixvaza.profile.notificationsettings.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import resources.Strings
import ru.ixvaza.compose.components.dialog.TPAlertDialog

@Composable
internal fun NotificationDialog(
    onSettingsClick: () -> Unit,
    onCancel: () -> Unit,
) {
    TPAlertDialog(
        stringResource(Strings.notificationDialogTitle),
        stringResource(Strings.notificationDialogText),
        stringResource(Strings.notificationDialogSettings),
        stringResource(Strings.notificationDialogCancel),
        onSettingsClick,
        onCancel,
        onCancel,
    )
}
