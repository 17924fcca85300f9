/*
 * Renders the result sheet by choosing the icon and button text from isSuccess and passing the
 * title, subtitle and continue callback to IconSheet.
 */
package ru.ixvaza.profile.orders.presentation.responseScreen

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import resources.Drawables
import routes.DeepLinkRoutes
import ru.ixvaza.compose.components.sheet.IconSheet

private val sheetHeight = 300.dp
@Composable
fun ResponseScreen(
    clickContinue: () -> Unit,
    isSuccess: Boolean,
    title: String,
    subtitle: String
) {
    // A false isSuccess picks the failure icon and failure button label, and true picks the
    // success pair.
    IconSheet(
        iconRes = if (!isSuccess) Drawables.failureIcon else Drawables.successIcon,
        title = title,
        message = subtitle,
        actionText = if (!isSuccess) stringResource(DeepLinkRoutes.failureButton) else stringResource(DeepLinkRoutes.successButton),
        onActionClick = clickContinue
    )
}
