/*
 * Draws a 36 dp round subscribe icon whose look depends only on isSubscribed: an accent outline
 * when subscribed, an accent fill when not. The same drawable is used in both states. The caller
 * keeps the flag and updates it from onClick.
 */
package ru.ixvaza.compose.components.cart

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import design.R
import ru.ixvaza.compose.theme.AppTheme

/**
 * Кнопка подписки.
 *
 * При выполненной подписке иконка обведена рамкой, в ином случае - отображается на заливке.
 *
 * @param modifier если требуется изменить внешний вид
 * @param isSubscribed флаг обозначающий, выполнена ли подписка на данный продукт
 * @param onClick обработчик нажатия
 */
@Composable
fun SubscribeButton(
    modifier: Modifier = Modifier,
    isSubscribed: Boolean,
    onClick: () -> Unit
) {
    // The caller's modifier starts the chain, ahead of the fixed size, clip and click handling.
    // Clip precedes clickable so the ripple stays within the circle, and the final 8 dp padding
    // leaves 20 dp for the glyph.
    Icon(
        imageVector = ImageVector.vectorResource(R.drawable.ic_subscribe),
        contentDescription = null,
        modifier = modifier
            .size(36.dp)
            .clip(RoundedCornerShape(18.dp))
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(),
                onClick = onClick
            )
            .then(
                if (isSubscribed) {
                    // When subscribed, a 1 dp accent outline surrounds a transparent inside,
                    // paired with an accent tint.
                    Modifier.border(1.dp, AppTheme.colors.accent, RoundedCornerShape(18.dp))
                } else {
                    // When not subscribed, the circle has an accent fill, paired with an onPrimary
                    // tint for contrast.
                    Modifier.background(AppTheme.colors.accent, RoundedCornerShape(18.dp))
                }
            )
            .padding(8.dp),
        tint = if (isSubscribed) AppTheme.colors.accent else AppTheme.colors.onPrimary
    )
}
