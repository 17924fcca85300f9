/*
 * Draws a placeholder card with grey blocks in two rows on a rounded surface, then lays an
 * animated shimmer over the whole card. The outer Box stacks the content Column and the overlay
 * Box. Because the overlay is declared second, it is drawn on top. The overlay uses
 * matchParentSize, so it takes whatever size the Column gives the Box without changing that size.
 * It is clipped to the same 16 dp corners as the card background. The overlay's shimmer colours,
 * duration and corner radius come from currentShimmerSettings, which LocalShimmerSettings provides
 * only to the overlay's subtree.
 */
package ru.ixvaza.paylater.paylatercard.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import ru.ixvaza.compose.components.shimmer.LocalShimmerSettings
import ru.ixvaza.compose.components.shimmer.shimmerEffect
import ru.ixvaza.compose.theme.LocalTPColors as LocalColors
import shimmer.ShimmerSettings
import ru.ixvaza.compose.theme.AppTheme

/**
 * defaultColors is composable because it reads the theme's colour local, so the colours follow
 * whatever theme is active at composition. The list runs start, middle, start.
 */
private var currentShimmerSettings: ShimmerSettings = object : ShimmerSettings {
    @Composable
    override fun defaultColors() = listOf(
        LocalColors.current.shimmerStart,
        LocalColors.current.shimmerMiddle,
        LocalColors.current.shimmerStart
    )

    // 1_000 milliseconds, that is one second.
    override val durationMillis: Int = 1_000

    override val cornerRadius: Dp = 40.dp
}

@Composable
fun PayLaterSkeleton(
    modifier: Modifier = Modifier
) {
    Box(modifier = modifier) {
        // The surface background comes before the 16 dp padding, so it fills the whole card and
        // the padding only insets the blocks.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .background(AppTheme.colors.surface, RoundedCornerShape(16.dp))
                .padding(16.dp)
        ) {
            // Both halves carry weight(1f), so they split the width left after the spacer equally.
            // For example, a 360 dp card minus 32 dp padding is 328 dp; minus the 16 dp spacer
            // that leaves 312 dp, so each half is 156 dp.
            Row {
                // The Row measures this block at its weighted width, so the size call effectively
                // settles only the 48 dp height.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .background(
                            AppTheme.colors.skeleton,
                            RoundedCornerShape(8.dp)
                        )
                        .size(width = 120.dp, height = 48.dp)
                )

                Spacer(modifier = Modifier.width(16.dp))

                Column(
                    modifier = Modifier.weight(1f)
                ) {
                    Box(
                        modifier = Modifier
                            .background(
                                AppTheme.colors.skeleton,
                                RoundedCornerShape(2.dp)
                            )
                            .size(width = 79.dp, height = 24.dp)
                    )

                    Spacer(modifier = Modifier.height(8.dp))

                    // Padding comes before background, so each bar is painted above a 4 dp
                    // unpainted gap.
                    Box(
                        modifier = Modifier
                            .padding(bottom = 4.dp)
                            .background(
                                AppTheme.colors.skeleton,
                                RoundedCornerShape(2.dp)
                            )
                            .size(width = 111.dp, height = 18.dp)
                    )

                    // fillMaxWidth stretches this bar across the column's weighted width, unlike
                    // the fixed-width bars around it.
                    Box(
                        modifier = Modifier
                            .padding(bottom = 4.dp)
                            .background(
                                AppTheme.colors.skeleton,
                                RoundedCornerShape(2.dp)
                            )
                            .height(18.dp)
                            .fillMaxWidth()
                    )

                    Box(
                        modifier = Modifier
                            .padding(bottom = 4.dp)
                            .background(
                                AppTheme.colors.skeleton,
                                RoundedCornerShape(2.dp)
                            )
                            .size(width = 147.dp, height = 18.dp)
                    )
                }
            }

            Spacer(modifier = Modifier.height(39.dp))

            // The weighted pill takes whatever width is left after the 16 dp spacer and the 36 dp
            // circle.
            Row {
                // The 30 dp corner radius is clamped to half the 36 dp height, which gives fully
                // rounded ends.
                Box(
                    modifier = Modifier
                        .padding(bottom = 4.dp)
                        .background(
                            AppTheme.colors.skeleton,
                            RoundedCornerShape(30.dp)
                        )
                        .weight(1f)
                        .height(36.dp)
                )

                Spacer(modifier = Modifier.width(16.dp))

                // A 36 dp square with clamped 30 dp corners draws as a circle.
                Box(
                    modifier = Modifier
                        .padding(bottom = 4.dp)
                        .background(
                            AppTheme.colors.skeleton,
                            RoundedCornerShape(30.dp)
                        )
                        .size(36.dp)
                )
            }
        }

        // Shimmer overlay covering the whole skeleton card
        CompositionLocalProvider(LocalShimmerSettings provides currentShimmerSettings) {
            Box(
                modifier = Modifier
                    .matchParentSize()
                    .clip(RoundedCornerShape(16.dp))
                    .shimmerEffect()
            )
        }
    }
}
