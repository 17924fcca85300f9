/*
 * Draws a borderless text button 30 dp tall whose row holds a 10 dp spacer, an optional leading
 * icon from a resource id, the label, an optional fixed trailing icon and another 10 dp spacer.
 * One color tints the label and both icons. The default content padding is set to zero, so the
 * spacers alone set the horizontal inset. Style and color default to the theme's small button
 * typography and accent color.
 */
package ru.ixvaza.compose.components.buttons

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import resources.Drawables
import ru.ixvaza.compose.theme.AppTheme

@Composable
fun TPTextButton(
    text: String,
    onClick: () -> Unit,
    enabled: Boolean = true,
    iconRes: Int? = null,
    hasTrailingIcon: Boolean = false,
    style: TextStyle = AppTheme.typography.buttonSmall,
    color: Color = AppTheme.colors.accent,
    modifier: Modifier = Modifier,
) {
    // The 56 dp corner radius is more than half the 30 dp height, so the ends come out fully
    // rounded. The clip also bounds the button's ripple.
    TextButton(
        onClick = onClick,
        modifier = modifier.clip(RoundedCornerShape(56.dp)).height(30.dp),
        enabled = enabled,
        contentPadding = PaddingValues(horizontal = 0.dp, vertical = 0.dp),
    ) {
        Spacer(Modifier.width(10.dp))
        // The leading icon's 8 dp end padding is its gap to the label. Without an icon, the label
        // sits directly after the 10 dp spacer.
        if (iconRes != null) {
            Icon(
                painter = painterResource(iconRes) ,
                contentDescription = null,
                modifier = Modifier
                    .padding(end = 8.dp)
                    .size(20.dp),
                tint = color,
            )
        }
        Text(
            modifier = Modifier.align(Alignment.CenterVertically),
            text = text,
            color = color,
            textAlign = TextAlign.Center,
            style = style,
        )
        // The trailing icon is always Drawables.trailingIcon at 12 by 20 dp with no padding, so it
        // sits right against the label. Both icons pass a null contentDescription.
        if (hasTrailingIcon) {
            Icon(
                painter = painterResource(Drawables.trailingIcon) ,
                contentDescription = null,
                modifier = Modifier.size(12.dp, 20.dp),
                tint = color,
            )
        }
        Spacer(Modifier.width(10.dp))
    }
}
