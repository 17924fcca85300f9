/*
 * Draws a row of equal-width rounded track segments with a progress fill. StoriesProgressBar
 * passes each 1-based index, with the shared count, active index and fraction, to
 * StoriesProgressItem. StoriesProgressItem chooses its own fill from those values and adds a 4dp
 * gap after itself unless it is the last one.
 */
package ru.ixvaza.stories.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import ru.ixvaza.compose.theme.AppTheme

@Composable
fun StoriesProgressBar(
    storiesCount: Int,
    activeIndex: Int,
    activePercent: Float
) {
    Row(
        modifier = Modifier
            .padding(
                horizontal = 16.dp,
                vertical = 8.dp
            )
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
        content = {
            for (index in 1..storiesCount) {
                // weight(1f) comes from RowScope, so it is built here inside the Row content; it
                // splits the width left after the spacers equally among the items.
                val modifier = Modifier.weight(1f)
                StoriesProgressItem(
                    modifier,
                    index,
                    storiesCount,
                    activeIndex,
                    activePercent
                )
            }
        }
    )
}

@Composable
fun StoriesProgressItem(
    modifier: Modifier,
    index: Int,
    storiesCount: Int,
    activeIndex: Int,
    activeSlidePercent: Float
) {
    Box(
        modifier = modifier
            .height(4.dp)
            .clip(RoundedCornerShape(4.dp))
            .background(AppTheme.colors.track),
        contentAlignment = Alignment.CenterStart,
        content = {
            // Passed items are full, the next one shows the current progress
            if (index <= activeIndex + 1) {
                // With three items, activeIndex 1 and activeSlidePercent 0.4, item 1 fills fully,
                // item 2 fills 40% and item 3 gets no fill, so activeIndex acts as a 0-based
                // position against the 1-based item indices.
                Box(
                    modifier = Modifier
                        .height(4.dp)
                        .clip(RoundedCornerShape(4.dp))
                        .fillMaxWidth(
                            if (index <= activeIndex) 1f else activeSlidePercent
                        )
                        .background(AppTheme.colors.progress)
                )
            }
        }
    )
    if (index != storiesCount) {
        Spacer(
            modifier = Modifier.width(4.dp)
        )
    }
}
