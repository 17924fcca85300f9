/*
 * Draws themed snackbars for the alert, error and success states. Each variant sets its own icon
 * and translucent background, then hands off to TPSnackbar. TPSnackbar lays out the icon, the
 * message and an optional action label in one rounded row. The overloads that take SnackbarData
 * read the text through message() and actionText(), and by default send the action and dismissal
 * back to that data. Tapping anywhere on the bar dismisses it, while the action label handles its
 * own taps.
 */
package ru.ixvaza.compose.components.snackbar

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.ripple as rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import ru.ixvaza.compose.theme.AppTheme
import resources.Drawables
import ru.ixvaza.compose.theme.LocalTPColors as LocalColors
import ru.ixvaza.compose.theme.LocalTPTypography as LocalTypography

@Composable
fun TPAlertSnackbar(
    modifier: Modifier = Modifier,
    message: String,
    actionText: String? = null,
    onAction: () -> Unit = {},
    onDismiss: () -> Unit = {}
) {
    TPSnackbar(
        modifier = modifier,
        message = message,
        iconRes = Drawables.icAlert,
        bgColor = alertBgColor,
        actionText = actionText,
        onAction = onAction,
        onDismiss = onDismiss
    )
}

/**
 * The defaults bind the callbacks to data's performAction and dismiss, so the host's snackbar
 * entry is settled when the user acts. If explicit lambdas are passed, data only supplies the
 * text.
 */
@Composable
fun TPAlertSnackbar(
    modifier: Modifier = Modifier,
    data: SnackbarData,
    onAction: () -> Unit = data::performAction,
    onDismiss: () -> Unit = data::dismiss
) {
    TPAlertSnackbar(
        modifier = modifier,
        message = data.message(),
        actionText = data.actionText(),
        onAction = onAction,
        onDismiss = onDismiss
    )
}

@Composable
fun TPErrorSnackbar(
    modifier: Modifier = Modifier,
    message: String,
    actionText: String? = null,
    onAction: () -> Unit = {},
    onDismiss: () -> Unit = {}
) {
    TPSnackbar(
        modifier = modifier,
        message = message,
        iconRes = Drawables.icError,
        bgColor = errorBgColor,
        actionText = actionText,
        onAction = onAction,
        onDismiss = onDismiss
    )
}

@Composable
fun TPErrorSnackbar(
    modifier: Modifier = Modifier,
    data: SnackbarData,
    onAction: () -> Unit = data::performAction,
    onDismiss: () -> Unit = data::dismiss
) {
    TPErrorSnackbar(
        modifier = modifier,
        message = data.message(),
        actionText = data.actionText(),
        onAction = onAction,
        onDismiss = onDismiss
    )
}

@Composable
fun TPSnackbar(
    modifier: Modifier = Modifier,
    message: String,
    iconRes: Int,
    bgColor: Color,
    actionText: String? = null,
    onAction: () -> Unit = {},
    onDismiss: () -> Unit = {}
) {
    // Clip comes before clickable, so the dismiss ripple stays inside the rounded corners, and
    // before background, so the fill is rounded too. The end padding drops to 10.dp when an action
    // is shown because the action label adds its own 6.dp inner padding. That gives 10 + 6 = 16.dp
    // from the visible label to the edge, the same as the 16.dp used without an action.
    Row(
        modifier = modifier
            .heightIn(min = 42.dp)
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .clickable(onClick = onDismiss)
            .background(bgColor)
            .padding(start = 16.dp, end = if (actionText == null) 16.dp else 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {

        // Weight 1f makes this inner row take whatever width is left after the action label is
        // measured. A long message therefore wraps instead of pushing the action off the bar.
        Row(
            modifier = Modifier.weight(1f),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon shares the message's 12.dp top padding, so both start the same distance
            // below the bar's top edge. Both are tinted with the theme's primary text colour.
            Icon(
                imageVector = ImageVector.vectorResource(iconRes),
                "message icon",
                modifier = Modifier
                    .padding(top = 12.dp)
                    .size(16.dp),
                tint = AppTheme.colors.textPrimary
            )
            Spacer(modifier = Modifier.width(8.dp))
            Text(
                text = message,
                modifier = Modifier
                    .padding(top = 12.dp, bottom = 10.dp)
                    .wrapContentWidth(),
                color = AppTheme.colors.textPrimary,
                style = AppTheme.typography.body
            )
        }

        // When actionText is null, no label is composed at all, so onAction has nothing to trigger
        // it.
        if (actionText != null) {
            Spacer(modifier = Modifier.width(16.dp))
            // This clickable is nested inside the bar's clickable, so a tap on the label runs
            // onAction rather than onDismiss. The remembered interaction source keeps the ripple
            // state across recompositions. The 6.dp padding applied after clickable enlarges the
            // tappable area inside the ripple.
            Text(
                text = actionText,
                modifier = Modifier
                    .padding(top = 6.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = rememberRipple(),
                        onClick = onAction
                    )
                    .padding(6.dp),
                color = LocalColors.current.textPrimary,
                style = LocalTypography.current.button
            )
        }
    }
}

/**
 * Same path as the alert and error variants; only the icon and the background colour differ.
 */
@Composable
fun TPSuccessSnackbar(
    modifier: Modifier = Modifier,
    message: String,
    actionText: String? = null,
    onAction: () -> Unit = {},
    onDismiss: () -> Unit = {}
) {
    TPSnackbar(
        modifier = modifier,
        message = message,
        iconRes = Drawables.icSuccess,
        bgColor = successBgColor,
        actionText = actionText,
        onAction = onAction,
        onDismiss = onDismiss
    )
}

@Composable
fun TPSuccessSnackbar(
    modifier: Modifier = Modifier,
    data: SnackbarData,
    onAction: () -> Unit = data::performAction,
    onDismiss: () -> Unit = data::dismiss
) {
    TPSuccessSnackbar(
        modifier = modifier,
        message = data.message(),
        actionText = data.actionText(),
        onAction = onAction,
        onDismiss = onDismiss
    )
}

/**
 * Each background is the theme's status colour at 0.85 alpha, so content behind the bar shows
 * through slightly. The getter is composable because it reads LocalColors.current each time it is
 * accessed.
 */
private val alertBgColor: Color
    @Composable get() = LocalColors.current.alert.copy(.85f)

private val errorBgColor: Color
    @Composable get() = LocalColors.current.error.copy(.85f)

private val successBgColor: Color
    @Composable get() = LocalColors.current.success.copy(.85f)
