/*
 * Specializes IconSheet for a failed request by fixing the icon and strings from resources, so
 * callers supply only the retry handler.
 */
package ru.ixvaza.compose.components.sheet

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import ru.ixvaza.compose.R

@Composable
internal fun RequestErrorSheet(
    onTryAgainClick: () -> Unit
) {
    IconSheet(
        iconRes = R.drawable.ic_request_error,
        title = stringResource(R.string.request_error_title),
        message = stringResource(R.string.request_error_message),
        actionText = stringResource(R.string.try_again),
        onActionClick = onTryAgainClick
    )
}
