/*
 * Draws a warning row made of an alert icon and caption text, both tinted with the theme's warning
 * colour. It holds no state and takes only the text to show, so the caller decides when the alert
 * appears.
 */
package ru.ixvaza.profile.orders.presentation.detail.compose.payment

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import androidx.compose.ui.res.vectorResource
import resources.R
import ru.ixvaza.compose.theme.AppTheme

@Composable
fun AlertInfo(
    alertText: String
) {
    // Top alignment keeps the icon level with the first line when the text wraps onto several
    // lines.
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        Icon(
            tint = AppTheme.colors.warning,
            imageVector = ImageVector.vectorResource(R.drawable.ic_alert_info),
            contentDescription = ""
        )

        // A fixed 8 dp gap separates the icon from the text.
        Spacer(modifier = Modifier.width(8.dp))

        Text(
            text = alertText,
            color = AppTheme.colors.warning,
            style = AppTheme.typography.caption,
        )

    }


}
