/*
 * Draws the pull-to-refresh indicator, whose height and tilt follow how far the user has pulled.
 * Pull progress is clamped, or pinned at 1 while refreshing. The height animates towards maxHeight
 * * progress and the rotation towards (1 - progress) * -90. The file-level opt-in is needed
 * because PullRefreshState is experimental Material API.
 */
@file:OptIn(androidx.compose.material.ExperimentalMaterialApi::class)

package ru.ixvaza.compose.components.pullrefresh

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.material.pullrefresh.PullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import ru.ixvaza.compose.components.loader.DotsLoading
import ru.ixvaza.compose.theme.AppTheme

@Composable
fun TPPullRefreshIndicator(
    modifier: Modifier = Modifier,
    state: PullRefreshState,
    refreshing: Boolean,
    maxHeight: Dp = IndicatorSize,
) {
    // The refreshing key rebuilds the derived state when refreshing flips, so the pinned value of
    // 1 takes effect immediately.
    val progress by remember(refreshing) {
        derivedStateOf {
            if (refreshing) {
                1f
            } else {
                // Clamping keeps the target height within 0..maxHeight and the rotation within
                // -90..0, however far the pull goes.
                state.progress.coerceIn(0f, 1f)
            }
        }
    }

    // For example, a progress of 0.5 with the default 52dp gives a target height of 26dp.
    val height by animateDpAsState(
        targetValue = maxHeight * progress,
        label = "height"
    )

    // A progress of 0 gives -90°, 0.5 gives -45° and 1 gives 0°, so the dots swing upright as the
    // pull completes.
    val rotation by animateFloatAsState(
        targetValue = (1 - progress) * -90f,
        label = "rotation"
    )

    // Clipping hides the dots while the animated height is smaller than their size; at zero height
    // they are not composed, so their endless animation stops at rest.
    Box(
        modifier = modifier
            .height(height)
            .clipToBounds(),
        contentAlignment = Alignment.Center
    ) {
        if (height > 0.dp) DotsLoading(
            color = AppTheme.colors.accent,
            modifier = Modifier.graphicsLayer {
                // Setting rotation in the graphics layer changes only how the dots are drawn, not
                // their measured size.
                rotationZ = rotation
                // Rotate around the top-left corner
                transformOrigin = TransformOrigin(0f, 0f)
            },
        )
    }
}

/**
 * This is the default maxHeight, which is the indicator's height at full progress or while
 * refreshing.
 */
val IndicatorSize = 52.dp
