/*
 * Draws a 36 dp round cart control with two states. While loading, it shows a primary-coloured
 * circle holding the dot loader and accepts no clicks. Otherwise it shows a clickable cart icon,
 * and isAdded picks both the drawable and the style: an outlined circle with primary tint when
 * added, or a filled primary circle with onPrimary tint when not. The caller owns both flags and
 * must update them in response to onCartClick, because the component keeps no selection state of
 * its own.
 */
package ru.ixvaza.compose.components.cart

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import design.R
import ru.ixvaza.compose.components.loader.DotsLoading
import ru.ixvaza.compose.theme.AppTheme

/**
 * Компонент кнопки корзины.
 *
 * Во время загрузки отображается индикатор загрузки, в противном случае - иконка корзины,
 * вид которой зависит от того, добавлен ли товар в корзину.
 *
 * @param isAdded флаг, отображающий добавлен ли товар в корзину
 * @param isLoading флаг, отображающий загрузку
 * @param onCartClick обработчик нажатия
 */
@Composable
fun CartButton(
    isAdded: Boolean,
    isLoading: Boolean,
    onCartClick: () -> Unit,
) {
    // Loading takes precedence over isAdded, so the added or not-added look stays hidden until
    // loading ends.
    if (isLoading) {
        // This branch has no clickable modifier, so taps during loading reach no handler.
        Box(
            modifier = Modifier
                .size(36.dp)
                .background(
                    color = AppTheme.colors.primary,
                    shape = RoundedCornerShape(18.dp)
                ),
            contentAlignment = Alignment.Center
        ) {
            // The loader's dot size and spacing are passed explicitly, and the Box centres it
            // within the 36 dp circle.
            DotsLoading(
                size = 4.dp,
                spacing = 6.dp
            )
        }
    } else {
        // Modifier order matters here. Clip comes before clickable so the ripple stays inside the
        // 18 dp-radius circle (half of 36 dp). Padding comes last, so 36 - 2×8 = 20 dp remain for
        // the glyph.
        Icon(
            imageVector = ImageVector.vectorResource(if (isAdded) R.drawable.ic_cart_added else R.drawable.ic_cart),
            contentDescription = null,
            modifier = Modifier
                .size(36.dp)
                .clip(RoundedCornerShape(18.dp))
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = ripple(),
                    onClick = onCartClick
                )
                .then(
                    if (isAdded) {
                        // In the added state the inside stays transparent behind a 1 dp primary
                        // outline, and the tint below is primary to match.
                        Modifier.border(
                            1.dp,
                            AppTheme.colors.primary,
                            RoundedCornerShape(18.dp)
                        )
                    } else {
                        // In the not-added state the circle has a solid primary fill, so the tint
                        // switches to onPrimary to stay visible.
                        Modifier.background(AppTheme.colors.primary, RoundedCornerShape(18.dp))
                    }
                )
                .padding(8.dp),
            tint = if (isAdded) AppTheme.colors.primary else AppTheme.colors.onPrimary
        )
    }
}
