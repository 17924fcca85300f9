/*
 * Draws the foreground row of a swipeable search-history item: a 48dp row with a clock icon and
 * one line of label text, shifted horizontally by offsetX and reporting taps through onClick.
 * invoke forwards the SwipeScope to the composable extension, which derives the row's corner shape
 * from the swipe state and clips to it. Any change to offsetX, such as animateTo(-1000f), slides
 * the row left inside its own bounds.
 */
package ru.ixvaza.app.presentation.search.searchHistory

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.structuralEqualityPolicy
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import functions.ItemTypeMatcher
import kotlin.math.roundToInt
import layout.SwipeScope
import ru.ixvaza.app.R
import ru.ixvaza.compose.components.swipetoshowactionsanddelete.TPSwipeToShowActionsAndDeleteState
import ru.ixvaza.compose.theme.TPTheme as TelecomTPTheme

internal class SearchItemSwipeContent(
    private val onClick: () -> Unit,
    private val state: TPSwipeToShowActionsAndDeleteState,
    private val offsetX: Animatable<Float, *>,
    private val label: String,
) : ItemTypeMatcher {

    @Composable
    private fun SwipeScope.drawSearchItemContent() {

        // remember has no keys, so this shape is built from state on the first composition at this
        // call site; structuralEqualityPolicy means readers only see a change when the derived
        // shape differs.
        val cornersShape by remember {
            derivedStateOf(structuralEqualityPolicy()) {
                getCornersShape(state = state)
            }
        }

        Row(
            modifier = Modifier
                .height(48.dp)
                .clip(cornersShape)
                .offset {
                    IntOffset(
                        x = offsetX.value.roundToInt(),
                        y = 0
                    )
                }
                .background(
                    color = TelecomTPTheme.colors.background
                )
                .fillMaxWidth()
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = rememberRipple(),
                    onClick = { onClick() }
                )
                .padding(
                    start = 16.dp,
                    top = 12.dp,
                    bottom = 12.dp
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_clock),
                contentDescription = "ic_clock",
                modifier = Modifier.size(20.dp)
            )
            Text(
                text = label,
                modifier = Modifier
                    .padding(
                        start = 12.dp,
                        end = 16.dp
                    ),
                color = TelecomTPTheme.colors.baseBlack,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = TelecomTPTheme.typography.paragraph2
            )
        }
    }

    /**
     * composer and flags are not read; drawing happens in the extension above.
     */
    @Composable
    override fun invoke(scope: SwipeScope, composer: Composer?, flags: Int) {
        scope.drawSearchItemContent()
    }

    /**
     * The when has no else branch, so a new swipe state fails to compile until it gets a shape.
     * Start and end corners follow layout direction, so VISIBLE rounds the right side in
     * right-to-left layouts.
     */
    private fun getCornersShape(state: TPSwipeToShowActionsAndDeleteState) =
        when (state) {
            TPSwipeToShowActionsAndDeleteState.IDLE ->
                RoundedCornerShape(size = 12.dp)

            TPSwipeToShowActionsAndDeleteState.VISIBLE ->
                RoundedCornerShape(topStart = 12.dp, bottomStart = 12.dp, topEnd = 0.dp, bottomEnd = 0.dp)
        }
}
