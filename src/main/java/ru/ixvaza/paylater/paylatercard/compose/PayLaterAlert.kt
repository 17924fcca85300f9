/*
 * Draws a full-width alert row: an icon followed by text, both tinted with the caller's color so
 * the icon and message always match.
 */
package ru.ixvaza.paylater.paylatercard.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import ru.ixvaza.app.R
import ru.ixvaza.compose.theme.AppTheme

@Composable
fun PayLaterAlert(
    modifier: Modifier = Modifier,
    color: Color,
    text: String
) {
    // Padding comes after the caller's modifier and fillMaxWidth, so it insets the content inside
    // the full width; Top alignment keeps the icon beside the first line when the text wraps.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // A null contentDescription marks the icon as decorative, leaving the text as the only
        // content for accessibility; the end padding makes the gap before the text.
        Image(
            painter = painterResource(id = R.drawable.ic_pay_later_alert),
            contentDescription = null,
            modifier = Modifier.padding(end = 8.dp),
            colorFilter = ColorFilter.tint(color)
        )
        Text(text = text, color = color, style = AppTheme.typography.body)
    }
}
