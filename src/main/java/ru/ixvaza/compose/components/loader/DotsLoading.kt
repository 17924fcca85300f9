/*
 * Draws a row of round dots whose colors pulse one after another, as a loading indicator. Each dot
 * has its own infinite transition. The transition swings the dot's color between a faint version
 * and the full color, and each dot starts later than the one before it, so the brightness seems to
 * travel along the row.
 */
package ru.ixvaza.compose.components.loader

import androidx.compose.animation.animateColor
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.StartOffset
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import ru.ixvaza.compose.theme.AppTheme

/**
 * Draws a single filled circle of the given diameter. All of its animation comes from the color
 * the caller passes in.
 */
@Composable
private fun DotComponent(
    size: Dp,
    color: Color,
) {
    Box(
        modifier = Modifier
            .size(size)
            .background(color = color, shape = CircleShape)
    )
}

/**
 * Компонент лоадера для отображения точек.
 *
 * @param size Диаметр точки.
 * @param spacing Расстояние между точками.
 * @param color Цвет закрашенных точек.
 * @param durationMillis Время отрисовки одной точки. По умолчанию 600 мс.
 * @param dotsCount Количество точек.
 * @param modifier [Modifier]
 */
@Composable
fun DotsLoading(
    size: Dp = 8.dp,
    spacing: Dp = 12.dp,
    color: Color = AppTheme.colors.primary,
    durationMillis: Int = 600,
    dotsCount: Int = 3,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(spacing)
    ) {
        // With dotsCount 0 the lambda never runs, so nothing is drawn and the divisions by
        // dotsCount are never reached.
        repeat(dotsCount) { index ->
            val transition = rememberInfiniteTransition(label = "dots_loading_transition")
            val animatedColor by transition.animateColor(
                initialValue = color.copy(alpha = 1 / dotsCount.toFloat()),
                targetValue = color,
                animationSpec = infiniteRepeatable(
                    animation = tween(
                        durationMillis = durationMillis,
                        easing = LinearEasing
                    ),
                    repeatMode = RepeatMode.Reverse,
                    initialStartOffset = StartOffset(
                        offsetMillis = (durationMillis / dotsCount) * index
                    )
                ),
                label = "dots_loading_color"
            )
            DotComponent(
                size = size,
                color = animatedColor
            )
        }
    }
}
