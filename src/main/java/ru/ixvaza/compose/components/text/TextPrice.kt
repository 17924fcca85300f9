/*
 * Shows a price in the theme's price typography, with color defaulting to the theme's price color.
 */
package ru.ixvaza.compose.components.text

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import formatting.formatPrice
import ru.ixvaza.compose.theme.LocalTPColors
import ru.ixvaza.compose.theme.LocalTPTypography

@Composable
fun TextPrice(
    modifier: Modifier = Modifier,
    color: Color = LocalTPColors.current.price,
    price: Int,
) {
    // formatPrice gets the same style that draws the text, so formatting and rendering use one
    // typography setting.
    Text(
        text = price.formatPrice(LocalTPTypography.current.price),
        modifier = modifier,
        color = color,
        style = LocalTPTypography.current.price
    )
}
