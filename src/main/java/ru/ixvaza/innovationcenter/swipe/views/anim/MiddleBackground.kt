/*
 * Draws three stacked, almost transparent circles that grow to different sizes when isLast becomes
 * true. It also calls animationTriggered half a second after offsetXAcs settles at exactly 1f. The
 * caller supplies the swipe state, and that callback is the only output.
 */
package ru.ixvaza.innovationcenter.swipe.views.anim

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import ru.ixvaza.compose.theme.AppTheme

@Composable
fun MiddleBackground(
    offsetXAcs: Float,
    isLast: Boolean,
    animationTriggered: () -> Unit
) {
    val NON_VIEW_SIZE = 120f
    // The effect restarts whenever offsetXAcs changes, so a new value inside the 500 ms window
    // cancels the pending delay and nothing fires.
    LaunchedEffect(offsetXAcs) {
        if (offsetXAcs == 1f) {
            delay(500L)
            animationTriggered()
        }
    }

    // Each scale animates over 1000 ms to its own target, so with isLast the 200dp circles end at
    // 540dp, 430dp and 320dp; false returns all three to 200dp.
    val scale1 by
    animateFloatAsState(
        targetValue = if (!isLast) 1f else 2.7f,
        animationSpec = tween(1000)
    )

    val scale2 by
    animateFloatAsState(
        targetValue = if (!isLast) 1f else 2.15f,
        animationSpec = tween(1000)
    )

    val scale3 by
    animateFloatAsState(
        targetValue = if (!isLast) 1f else 1.6f,
        animationSpec = tween(1000)
    )

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 202.dp),
        contentAlignment = Alignment.Center
    ) {
        // The bottom padding makes each child 320dp tall with the circle in its top 200dp, so
        // centring puts the circle 60dp above the box centre, and scaling grows it around its own
        // centre; the 0.01 tints add up where circles overlap.
        Box(
            modifier = Modifier
                .padding(top = 0.dp, bottom = NON_VIEW_SIZE.dp)
                .size(200.dp)
                .scale(scale1)
                .clip(shape = CircleShape)
                .background(
                    color = AppTheme.colors.backgroundCircle
                        .copy(alpha = 0.01f),
                )

        )

        Box(
            modifier = Modifier
                .padding(top = 0.dp, bottom = NON_VIEW_SIZE.dp)
                .size(200.dp)
                .scale(scale2)
                .clip(
                    shape = CircleShape
                )
                .background(
                    color = AppTheme.colors.backgroundCircle
                        .copy(
                            alpha = 0.01f
                        )
                )
        )

        Box(
            modifier = Modifier
                .padding(top = 0.dp, bottom = NON_VIEW_SIZE.dp)
                .size(200.dp)
                .scale(scale3)
                .clip(
                    shape = CircleShape
                )
                .background(
                    color = AppTheme.colors.backgroundCircle
                        .copy(
                            alpha = 0.01f
                        )
                )
        )
    }
}
