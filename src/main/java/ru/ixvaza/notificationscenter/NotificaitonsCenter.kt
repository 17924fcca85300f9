/*
 * Draws the notifications-center sheet: a panel with rounded top corners, a centered grabber icon,
 * a title, body text and a full-width accept button, all colored and styled from the theme's
 * composition locals. The only action is onAcceptClick, which goes straight to the button, so the
 * caller decides what accepting does. Fixed spacers set the vertical gaps between the elements
 * because the column has no spacing of its own.
 */
package ru.ixvaza.notificationscenter

import androidx.compose.foundation.Image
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
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import ru.ixvaza.compose.components.buttons.primaryButton
import ru.ixvaza.compose.theme.LocalTPColors
import ru.ixvaza.compose.theme.LocalTPTypography

@Composable
fun NotificationCenter(
    modifier: Modifier = Modifier,
    onAcceptClick: () -> Unit,
) {
    // Colors and typography come from composition locals, so the theme provider around this call
    // decides the look.
    val colors = LocalTPColors.current
    val typography = LocalTPTypography.current
    // The caller's modifier is applied first and this background and padding are chained after it,
    // so any size or offset the caller sets sits outside the rounded background.
    Column(
        modifier = modifier.then(
            Modifier
                .background(
                    colors.background,
                    shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
                )
                .padding(start = 16.dp, end = 16.dp, bottom = 16.dp)
        ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The column has no top padding, so this spacer is the only gap above the grabber.
        Spacer(modifier = Modifier.height(8.dp))
        // The column aligns children to Start, and this per-child alignment centers only the
        // grabber.
        Image(
            imageVector = ImageVector.vectorResource(id = R.drawable.ic_grabber),
            contentDescription = "grabber",
            modifier = Modifier.align(alignment = Alignment.CenterHorizontally),
        )
        Spacer(modifier = Modifier.height(24.dp))
        Text(
            text = stringResource(id = R.string.notifications_center_title),
            color = colors.textPrimary,
            style = typography.title,
        )
        Spacer(modifier = Modifier.height(12.dp))
        Text(
            text = stringResource(id = R.string.notifications_center_text),
            color = colors.textPrimary,
            style = typography.body,
        )
        Spacer(modifier = Modifier.height(24.dp))
        // fillMaxWidth stretches the button across the column inside its 16dp side padding.
        primaryButton(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(id = R.string.notifications_center_accept),
            onClick = onAcceptClick,
        )
    }
}
