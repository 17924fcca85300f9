/*
 * Builds the camera-permission prompt by filling TPAlertDialog with fixed string resources and
 * passing the caller's callbacks straight through, keeping no state of its own.
 */
package ru.ixvaza.compose.components.dialog

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import resources.R

@Composable
fun CameraPermissionDialog(
    onSettingsClick: () -> Unit,
    onCloseClick: () -> Unit,
    onDismiss: () -> Unit
) {
    // The settings action becomes the positive button and the close action the negative one.
    TPAlertDialog(
        title = stringResource(R.string.camera_permission_title),
        message = stringResource(R.string.camera_permission_message),
        positiveText = stringResource(R.string.camera_permission_positive),
        negativeText = stringResource(R.string.camera_permission_negative),
        onPositiveClick = onSettingsClick,
        onNegativeClick = onCloseClick,
        onDismiss = onDismiss
    )
}
