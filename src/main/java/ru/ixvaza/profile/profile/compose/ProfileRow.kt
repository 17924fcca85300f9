/*
 * Draws one tappable settings-style row for the profile screen: an icon, a label, an optional
 * count badge, and an optional right-aligned name. Each call builds its layout only from its
 * parameters and holds no state, so callers group rows by passing shapes.
 */
package ru.ixvaza.profile.profile.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import ru.ixvaza.compose.theme.AppTheme

@Composable
fun ProfileRow(
    iconRes: Int,
    text: String,
    count: Int = 0,
    name: String = "",
    shape: Shape = RoundedCornerShape(0.dp),
    onClick: () -> Unit = {},
) {
    // The modifier order matters. The first 16dp horizontal padding sits outside clip, clickable
    // and background, so that margin is neither tinted nor tappable. Clipping before clickable
    // keeps the press ripple inside the shape. The later paddings (16dp horizontal, 12dp vertical)
    // add inner space inside the background.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .wrapContentHeight()
            .clip(shape)
            .clickable { onClick() }
            .background(AppTheme.colors.background)
            .padding(horizontal = 16.dp)
            .padding(vertical = 12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The empty content description gives the icon no spoken label, so accessibility relies on
        // the text beside it.
        Image(
            painter = painterResource(iconRes),
            contentDescription = "",
            modifier = Modifier.size(24.dp),
        )
        Text(
            text = text,
            modifier = Modifier
                .padding(start = 12.dp, end = 8.dp),
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.body,
        )
        // A badge appears only for a positive count. The default 0, or any negative value, hides
        // it entirely.
        if (count > 0) {
            Text(
                text = count.toString(),
                modifier = Modifier
                    .background(AppTheme.colors.surface, RoundedCornerShape(50.dp))
                    .padding(horizontal = 8.dp)
                    .padding(vertical = 4.dp),
                color = AppTheme.colors.textPrimary,
                style = AppTheme.typography.caption,
            )
        }
        // The weighted spacer takes all leftover width and pushes the name to the row's end. With
        // the default empty name, the 16dp start padding still reserves space.
        Spacer(modifier = Modifier.weight(1f))
        Text(
            text = name,
            modifier = Modifier.padding(start = 16.dp),
            color = AppTheme.colors.surface,
            style = AppTheme.typography.body,
        )
    }
}
