/*
 * Shows a quantity as a tappable pill-shaped caption, formatting the number through a string
 * resource and passing taps to the caller.
 */
package ru.ixvaza.cart.compose.common

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import resources.R
import ru.ixvaza.compose.theme.LocalTPColors
import ru.ixvaza.compose.theme.LocalTPTypography

/**
 * Кликабельный виджет с количеством товара.
 * */
@Composable
fun TextQuantity(modifier: Modifier = Modifier, quantity: Int, onClick: () -> Unit) {
    // Clip comes first so the background and the click ripple stay inside the circle, and padding
    // comes after clickable so the padded area also takes taps.
    Text(
        modifier = modifier
            .clip(CircleShape)
            .background(LocalTPColors.current.background)
            .clickable(onClick = onClick)
            .padding(horizontal = 14.dp, vertical = 6.dp),
        text = stringResource(R.string.cart_items_left_quantity, quantity),
        color = LocalTPColors.current.dangerDark,
        style = LocalTPTypography.current.caption10,
    )
}
