/*
 * Shows an earlier price struck through, in the old-price typography and a color that defaults to
 * the theme's old-price color. Both branches build the label the same way: formatPrice is handed
 * the style that also draws it. withIcon only decides whether the label sits alone or in a row
 * with a trailing icon.
 */
package ru.ixvaza.compose.components.text

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.offset
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import ru.ixvaza.compose.theme.AppTheme
import formatting.formatPrice
import resources.R
import ru.ixvaza.compose.theme.LocalTPTypography

@Composable
fun OldPrice(
    modifier: Modifier = Modifier,
    price: Int,
    withIcon: Boolean = true,
    color: Color = AppTheme.colors.oldPrice,
    onClick: () -> Unit = {}
) {
    // Without the icon, the modifier goes straight onto the Text and onClick is never called.
    if (withIcon) {
        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The line-through is set as a separate decoration, so it does not depend on what the
            // style itself contains.
            Text(
                text = price.formatPrice(LocalTPTypography.current.oldPrice),
                color = color,
                style = LocalTPTypography.current.oldPrice,
                textDecoration = TextDecoration.LineThrough
            )
            // Only the icon takes clicks, not the price. The -2 dp offset moves it up after layout
            // without changing the row's size.
            Icon(
                imageVector = ImageVector.vectorResource(id = R.drawable.ic_price_formatting),
                contentDescription = "price formatting",
                modifier = Modifier
                    .clickable(onClick = onClick)
                    .offset(y = (-2).dp),
                tint = color
            )
        }
    } else {
        Text(
            text = price.formatPrice(LocalTPTypography.current.oldPrice),
            modifier = modifier,
            color = color,
            style = LocalTPTypography.current.oldPrice,
            textDecoration = TextDecoration.LineThrough
        )
    }
}
