/*
 * Renders a delivery-date picker: a title, a horizontally scrolling row of selectable date cards,
 * and a read-only field showing the selected date's time. It finds the selected entry among the
 * given dates and draws nothing if there is none. The row's scroll state starts at the selected
 * card and animates to centre it whenever the list changes. Card and time-field clicks go up
 * through the callbacks, so the caller owns selection and must pass a new list for the highlight
 * to move.
 */
package ru.ixvaza.giftcards.components

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.res.stringResource
import ru.ixvaza.compose.components.text.TPReadOnlyTextField
import ru.ixvaza.compose.theme.LocalTPColors
import ru.ixvaza.compose.theme.LocalTPTypography
import ru.ixvaza.giftcards.R
import ru.ixvaza.giftcards.model.CardDeliveryDate

/**
 * The card width also feeds the centring offsets below, so changing it shifts where the selected
 * card lands.
 */
private val DateCardWidth = 72.dp
private val DateCardHeight = 48.dp
private val ContentPadding = 16.dp

@Composable
fun CardDeliveryDate(
    modifier: Modifier = Modifier,
    dates: List<CardDeliveryDate>,
    onDateClick: (CardDeliveryDate) -> Unit,
    onTimeClick: () -> Unit,
) {
    // Keyed on dates, so the search reruns only for a new list; an empty list, or one with no
    // selected entry, ends composition here.
    val selectedDate = remember(dates) { dates.firstOrNull { it.selected } } ?: return


    // The maxWidth from BoxWithConstraints is the available width that both scroll offsets are
    // computed from.
    BoxWithConstraints {
        val density = LocalDensity.current

        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Text(
                modifier = Modifier.padding(horizontal = ContentPadding),
                text = stringResource(R.string.delivery_date_title),
                color = LocalTPColors.current.textPrimary,
                style = LocalTPTypography.current.headline
            )

            val index = dates.indexOfFirst { it.selected }.coerceAtLeast(0)
            val state = rememberLazyListState(
                initialFirstVisibleItemIndex = index,
                initialFirstVisibleItemScrollOffset = with(density) {
                    (this@BoxWithConstraints.maxWidth / 2 + DateCardWidth / 2 + ContentPadding).roundToPx()
                }
            )

            // Scrolls the selected date card to the middle of the row
            LaunchedEffect(dates) {
                val newIndex = dates.indexOfFirst { it.selected }
                if (newIndex >= 0) {
                    // The negative offset pushes the item right of the row start. For example,
                    // with maxWidth 360dp the offset is -(180 - 36 - 16) = -128dp. After the 16dp
                    // content padding, the card starts at 144dp, and its centre is at 144 + 36 =
                    // 180dp, the middle of the row.
                    val offset = -with(density) {
                        ((this@BoxWithConstraints.maxWidth / 2) - (DateCardWidth / 2) - ContentPadding).roundToPx()
                    }
                    // This call suspends; a new dates list cancels the running effect and restarts
                    // it with the new index.
                    state.animateScrollToItem(newIndex, offset)
                }
            }

            LazyRow(
                state = state,
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                contentPadding = PaddingValues(horizontal = ContentPadding),
            ) {
                items(
                    items = dates,
                    key = { date -> date.getDateString() }
                ) {
                    DateCard(date = it, onClick = { onDateClick(it) })
                }
            }

            // The time text comes from selectedDate, resolved once per dates list at the top.
            TPReadOnlyTextField(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = ContentPadding),
                value = selectedDate.getTimeText(),
                iconRes = R.drawable.ic_clock,
                onClick = onTimeClick
            )
        }
    }
}

@Composable
private fun DateCard(
    modifier: Modifier = Modifier,
    date: CardDeliveryDate,
    onClick: () -> Unit
) {
    // When a card's selection flips, the background fades between the accent and secondary surface
    // colours instead of jumping.
    val color by animateColorAsState(
        targetValue = if (date.selected) {
            LocalTPColors.current.accent
        } else {
            LocalTPColors.current.surfaceSecondary
        },
        label = "background"
    )
    Column(
        modifier = modifier
            .size(DateCardWidth, DateCardHeight)
            .clip(RoundedCornerShape(8.dp))
            .drawBehind { drawRect(color) }
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(),
                onClick = onClick
            )
            .padding(start = 6.dp),
        verticalArrangement = Arrangement.Center,
    ) {
        Text(
            text = date.getDayMonthLabel(),
            color = LocalTPColors.current.textPrimary,
            style = LocalTPTypography.current.body
        )

        // The today and tomorrow labels take precedence over the weekday label; the text colour
        // switches to textOnAccent on the selected card.
        Text(
            text = when {
                date.isToday() -> stringResource(R.string.today)
                date.isTomorrow() -> stringResource(R.string.tomorrow)
                else -> date.getDayOfWeekLabel()
            },
            color = if (date.selected) LocalTPColors.current.textOnAccent else LocalTPColors.current.textSecondary,
            style = LocalTPTypography.current.caption
        )
    }
}
