/*
 * Draws one dot per page for a pager. Each dot's size and colour animate toward targets worked out
 * from its distance to pagerState.currentPage. Dots shrink with distance and disappear beyond
 * three pages, so only a window of dots around the current page is visible.
 */
package ru.ixvaza.compose.components.pager

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.draw.clip
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.ui.unit.dp
import kotlin.math.abs

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun PagerIndicator(
    pagerState: PagerState,
    pageCount: Int,
    modifier: Modifier = Modifier,
    isDarkTheme : Boolean = false
) {
    val activeColor = if (isDarkTheme) Color.White else Color.Black
    val notActiveColor = if (isDarkTheme) Color(0xFF353E48) else Color(0xFFD5D9DE)
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The distance is the absolute page difference. For example, with currentPage 5, index 2
        // gives 3, which is a 2dp dot.
        repeat(pageCount) { index ->
            val distanceFromCurrent = abs(pagerState.currentPage - index)

            // When currentPage changes, each dot animates from its old target, so the visible
            // window slides smoothly.
            val size by animateDpAsState(
                targetValue = when (distanceFromCurrent) {
                    0 -> 6.dp
                    // The current dot and its neighbours share the same 6dp size, so the current
                    // dot stands out only by colour.
                    1 -> 6.dp
                    2 -> 4.dp
                    3 -> 2.dp
                    else -> 0.dp
                },
                label = "sizeAnimation"
            )

            val color by animateColorAsState(
                targetValue = if (distanceFromCurrent == 0) activeColor else notActiveColor,
                label = "colorAnimation"
            )

            // When the size reaches 0dp, the Box gets a bare Modifier, so it has no padding and no
            // width and the row closes up around the visible dots. While a dot is shrinking, it
            // keeps its 3dp side padding.
            Box(
                modifier = if (size > 0.dp) Modifier
                    .align(Alignment.CenterVertically)
                    .padding(horizontal = 3.dp)
                    .clip(CircleShape)
                    .background(color)
                    .size(size)
                else Modifier,
            )
        }
    }
}
