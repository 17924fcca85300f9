/*
 * Carries the bottom navigation bar height, held in pixels, through the composition and turns it
 * into bottom padding or a dp number. FixedNavBarHeight keeps the largest value it has seen. The
 * two modifiers instead follow the current value on each recomposition, one animating over 300 ms
 * and one applying it at once.
 */
package ru.ixvaza.compose.base

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.debugInspectorInfo
import androidx.compose.ui.unit.dp
import units.pxToDp

/**
 * Defaults to 0 px, so content outside any provider gets no bottom padding.
 */
val LocalBottomNavBarHeightProvider = compositionLocalOf { 0 }

@Composable
fun FixedNavBarHeight(): Float {
    var navBarHeight by remember { mutableStateOf(0.dp) }

    val navBarHeightPx = LocalBottomNavBarHeightProvider.current
    val density = LocalDensity.current

    // Keyed on density too, so a density change re-runs the conversion; the result arrives one
    // recomposition later, so the first call returns 0.
    LaunchedEffect(navBarHeightPx, density) {
        val newHeight = with(density) { navBarHeightPx.toDp().value }

        // Only grow, so the height stays fixed at its largest value.
        if (newHeight > navBarHeight.value) {
            navBarHeight = newHeight.dp
        }
    }

    // For example, a height of 56 dp followed by 0 dp when the bar hides still returns 56.
    return navBarHeight.value
}

fun Modifier.animateBottomNavBarPadding(): Modifier = then(
    Modifier.composed(debugInspectorInfo { name = "animateBottomNavBarPadding" }) {
        val bottomHeight = LocalBottomNavBarHeightProvider.current.pxToDp()
        val animatedHeight by animateDpAsState(
            targetValue = bottomHeight,
            animationSpec = tween(durationMillis = 300),
            label = "bottomNavBarPadding"
        )
        padding(bottom = animatedHeight)
    }
)

fun Modifier.bottomNavBarPadding(): Modifier = then(
    Modifier.composed(debugInspectorInfo { name = "bottomNavBarPadding" }) {
        padding(bottom = LocalBottomNavBarHeightProvider.current.pxToDp())
    }
)
