/*
 * Draws a static placeholder for a dashboard screen out of fixed-size rounded boxes, then lays an
 * animated shimmer across all of it. The outer Box holds two children: a Column with the
 * placeholder layout, and an overlay sized to match that Column. The overlay's shimmer settings
 * come from the top-level object, which is given to localShimmer only inside the overlay's scope.
 * The object's gradient colours are read from the theme when it is composed, so they follow the
 * active theme.
 */
package ru.ixvaza.app.presentation.dashboard.skeletons

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import ru.ixvaza.compose.components.shimmer.localShimmer
import ru.ixvaza.compose.components.shimmer.shimmerEffect
import ru.ixvaza.compose.theme.LocalTPColors as LocalTheme
import shimmer.ShimmerSettings
import ru.ixvaza.compose.theme.AppTheme

/**
 * The caller's modifier is not applied to the root Box. It is used as the start of the chain for
 * most child boxes, so anything passed in is repeated on each of those boxes.
 */
@Composable
fun SkeletonComponent(modifier: Modifier = Modifier) {
    // The Column is emitted first and the shimmer Box last, so the shimmer is drawn on top of the
    // placeholder. TopStart only places the Column, because the overlay always fills the whole
    // Box.
    Box(contentAlignment = Alignment.TopStart) {
        Column(horizontalAlignment = Alignment.Start) {
            // This is the large top block, 186dp tall and as wide as the parent allows.
            Box(
                modifier
                    .height(186.dp)
                    .fillMaxWidth()
                    .background(
                        color = AppTheme.colors.surface,
                        shape = RoundedCornerShape(8.dp)
                    )
            )
            Spacer(modifier = Modifier.height(16.dp))
            // This row is centred by ColumnScope.align even though the Column aligns its children
            // to Start.
            Row(
                modifier
                    .align(Alignment.CenterHorizontally),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Each dot reserves 12dp of width: 6dp of end padding outside a 6dp filled square.
                // The four dots together span 48dp.
                repeat(4) { repeat ->
                    Box(
                        modifier
                            .padding(end = 6.dp)
                            .size(6.dp)
                            .background(
                                AppTheme.colors.surface,
                                RoundedCornerShape(4.dp)
                            )
                    )
                }
            }

            Spacer(
                modifier = Modifier.height(30.dp)
            )
            // Padding comes before background, so only the 165x20dp bar is filled. Its total
            // footprint is 36dp tall once the 8dp above and below are added.
            Box(
                modifier
                    .padding(vertical = 8.dp)
                    .background(
                        AppTheme.colors.surface,
                        RoundedCornerShape(2.dp)
                    )
                    .size(width = 165.dp, height = 20.dp)
            )

            // The inner box has no background, so this adds 2dp of height and draws nothing.
            Box(
                modifier.fillMaxWidth(),
                contentAlignment = Alignment.Center
            ) {
                Box(modifier.size(2.dp))
            }

            Column(
                modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .background(
                        color = AppTheme.colors.background,
                        shape = RoundedCornerShape(
                            topStart = 16.dp,
                            topEnd = 16.dp
                        )
                    )
                    .padding(
                        start = 16.dp,
                        top = 16.dp,
                        end = 16.dp
                    )
            ) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // Each chip is followed by a 4dp spacer, the last one included, so the three
                    // chips take 3 × (52 + 4) = 168dp.
                    repeat(3) { repeat ->
                        Box(
                            modifier
                                .background(
                                    color = AppTheme.colors.surface,
                                    shape = RoundedCornerShape(10.dp)
                                )
                                .size(width = 52.dp, height = 20.dp)
                        )
                        Spacer(modifier.width(4.dp))
                    }
                }
                Spacer(
                    modifier.height(6.dp)
                )
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // After the 12dp spacer is taken out, weights 1 and 2 split the rest of the
                    // row one third to two thirds. aspectRatio then makes the image square. For
                    // example, a 300dp row leaves 288dp, giving a 96x96dp image and a 192dp text
                    // column.
                    Box(
                        modifier
                            .weight(1f)
                            .background(
                                color = AppTheme.colors.surface,
                                shape = RoundedCornerShape(8.dp)
                            )
                            .aspectRatio(1.0f)
                    )
                    Spacer(modifier.width(12.dp))
                    Column(
                        modifier.weight(2f)
                    ) {
                        Spacer(
                            modifier.height(8.dp)
                        )
                        // The three text lines are 111dp wide, full width, and 147dp wide. Each
                        // has 8dp of bottom padding outside its fill.
                        Box(
                            modifier
                                .padding(bottom = 8.dp)
                                .background(
                                    color = AppTheme.colors.surface,
                                    shape = RoundedCornerShape(2.dp)
                                )
                                .size(
                                    width = 111.dp,
                                    height = 18.dp
                                )
                        )
                        Box(
                            modifier
                                .padding(bottom = 8.dp)
                                .background(
                                    color = AppTheme.colors.surface,
                                    shape = RoundedCornerShape(2.dp)
                                )
                                .height(18.dp)
                                .fillMaxWidth()
                        )
                        Box(
                            modifier
                                .padding(bottom = 8.dp)
                                .background(
                                    color = AppTheme.colors.surface,
                                    shape = RoundedCornerShape(2.dp)
                                )
                                .size(
                                    width = 147.dp,
                                    height = 18.dp
                                )

                        )
                    }
                }
                Spacer(
                    modifier.height(17.dp)
                )
            }
            // A 2dp full-width strip separates the two card halves.
            Box(
                modifier
                    .fillMaxWidth()
                    .height(2.dp)
                    .background(
                        AppTheme.colors.surface
                    )
            )
            // This is the lower half of the card, with only its bottom corners rounded.
            // padding(16.dp) applies on every side here, while the upper half has no bottom
            // padding.
            Column(
                modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .background(
                        color = AppTheme.colors.background,
                        shape = RoundedCornerShape(
                            bottomEnd = 16.dp,
                            bottomStart = 16.dp
                        )
                    )
                    .padding(16.dp)
            ) {
                Box(Modifier.fillMaxWidth()) {
                    Box(
                        modifier
                            .padding(bottom = 4.dp)
                            .background(
                                color = AppTheme.colors.surface,
                                shape = RoundedCornerShape(4.dp)
                            )
                            .size(
                                width = 100.dp,
                                height = 36.dp
                            )
                            .align(Alignment.CenterStart)
                    )
                    Spacer(modifier.width(16.dp))
                    // The 30dp corner radius is larger than half of the 36dp side. Compose limits
                    // the corner to 18dp, so the shape is drawn as a circle.
                    Box(
                        modifier
                            .padding(bottom = 4.dp)
                            .background(
                                color = AppTheme.colors.surface,
                                shape = RoundedCornerShape(30.dp)
                            )
                            .size(36.dp)
                            .align(Alignment.CenterEnd)
                    )
                }
            }
            Spacer(
                modifier = Modifier.height(30.dp)
            )
            // The horizontal padding indents this last bar by 16dp, matching the content inside
            // the card.
            Box(
                modifier
                    .padding(
                        horizontal = 16.dp,
                        vertical = 8.dp
                    )
                    .background(
                        color = AppTheme.colors.surface,
                        shape = RoundedCornerShape(2.dp)
                    )
                    .size(
                        width = 111.dp,
                        height = 18.dp
                    )
            )
        }
        // Shimmer overlay stretched over the whole skeleton
        CompositionLocalProvider(
            localShimmer provides currentShimmerSettings,
            content = {
                Box(
                    Modifier
                        .matchParentSize()
                        .clip(RoundedCornerShape(16.dp))
                        .shimmerEffect()
                )
            }
        )
    }

}

/**
 * This is a single shared instance created once at top level. The overlay in SkeletonComponent
 * reads it through localShimmer.
 */
val currentShimmerSettings: ShimmerSettings = object : ShimmerSettings {
    // Dp.value returns the plain number 40f and does not convert it to pixels for screen density.
    override val gradientWidth: Float = 40.dp.value

    // This is 1000ms, as the name durationMillis indicates.
    override val durationMillis: Int = 1000

    // Because this function is @Composable, LocalTheme.current reads the theme that is active
    // where the shimmer is composed.
    @Composable
    override fun defaultColors(): List<Color> {
        val theme = LocalTheme.current
        // The base colour sits at both ends with the highlight in the middle, so the gradient
        // shows as a light band over the base colour.
        return listOf(
            theme.shimmerBase,
            theme.shimmerHighlight,
            theme.shimmerBase,
        )
    }
}
