/*
 * Draws a rounded, bordered card for choosing cart gifts: a header with a title and a count text,
 * then a horizontally scrollable row with one icon per slot. A null entry in the list is an open
 * slot and a non-null entry is a chosen gift. Tapping a slot only passes its index to onClick, so
 * the highlight moves only when the caller sends back a new selectedIndex. The selected slot
 * records its x offset in state, and that state drives an animated scroll to it.
 */
package ru.ixvaza.cart.bottomsheet.gifts.component

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt
import resources.Plurals
import resources.Strings
import ru.ixvaza.cart.model.CartGift
import ru.ixvaza.compose.theme.LocalTPColors
import ru.ixvaza.compose.theme.LocalTPTypography

@Composable
internal fun GiftsSelection(
    modifier: Modifier = Modifier,
    selectedIndex: Int,
    gifts: List<CartGift?>,
    onClick: (Int) -> Unit
) {
    val colors = LocalTPColors.current
    val typography = LocalTPTypography.current
    Column(
        modifier = modifier
            .background(
                color = colors.backgroundSecondary,
                shape = RoundedCornerShape(16.dp)
            )
            .border(
                width = 1.dp,
                color = colors.stroke,
                shape = RoundedCornerShape(16.dp)
            ),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 12.dp, top = 12.dp, end = 12.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = stringResource(Strings.giftsTitle),
                color = colors.textPrimary,
                style = typography.subtitle
            )
            // Only non-null entries count as chosen. For example, [gift, null, gift] gives 2
            // chosen out of 3 slots.
            val selectedAmount = gifts.count { gift ->
                gift != null
            }
            val selectedX = getSelectedAmountText(selectedAmount, gifts.size)
            Text(
                text = selectedX,
                color = colors.textSecondary,
                style = typography.body
            )
        }
        // Horizontal offset of the selected gift inside the scrollable row
        var lazyRowState by remember { mutableIntStateOf(0) }
        val lazyRowScrollState = rememberScrollState()
        // The effect is keyed on the pixel offset, so it restarts only when the selected slot's x
        // changes. Selecting a slot that lies at the same offset does not trigger a new scroll.
        LaunchedEffect(key1 = lazyRowState) {
            lazyRowScrollState.animateScrollTo(value = lazyRowState)
        }
        Row(
            modifier = Modifier
                .horizontalScroll(lazyRowScrollState)
                .padding(start = 12.dp, end = 12.dp, bottom = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(space = 8.dp),
            verticalAlignment = Alignment.Top
        ) {
            gifts.indices.forEach { i ->
                val gift = gifts[i]
                val isGiftSelected = (selectedIndex == i)
                // This is remembered by call position inside the loop, so each slot keeps its own
                // source across recompositions while the list order stays the same.
                val giftInteractionSource = remember { MutableInteractionSource() }
                var giftModifier = Modifier
                    .clickable(
                        interactionSource = giftInteractionSource,
                        indication = null,
                        onClick = {
                            onClick(i)
                        }
                    )
                // Only the selected slot attaches the position callback. This keeps lazyRowState
                // tied to the current selection, and the value is updated on every layout pass of
                // that slot.
                if (isGiftSelected) {
                    giftModifier = giftModifier
                        .onGloballyPositioned { coordinates ->
                            lazyRowState = coordinates.positionInParent().x.roundToInt()
                        }
                }
                // An open slot shows the placeholder icon and a chosen gift shows its image. Both
                // get a border only when selected.
                if (gift == null) {
                    GiftEmptyIcon(
                        modifier = giftModifier,
                        bordered = isGiftSelected
                    )
                } else {
                    GiftImageIcon(
                        modifier = giftModifier,
                        image = gift.image,
                        bordered = isGiftSelected
                    )
                }
            }
        }
    }
}

/**
 * The branches are checked in order. For example, 0 of 3 gives the "available" plural for 3, 3 of
 * 3 gives the "all selected" string, and 1 of 3 gives the "remaining" plural for 2. With an empty
 * list, 0 matches the first branch, so the "available" text is shown for 0.
 */
@Composable
private fun getSelectedAmountText(selectedAmount: Int, allAmount: Int): String {
    return when (selectedAmount) {
        0 -> {
            pluralStringResource(Plurals.giftsAvailable, allAmount, allAmount)
        }

        allAmount -> {
            stringResource(Strings.giftsAllSelected, allAmount)
        }

        else -> {
            // The remaining count is used both to pick the plural form and as its format argument.
            pluralStringResource(
                Plurals.giftsRemaining,
                allAmount - selectedAmount,
                allAmount - selectedAmount
            )
        }
    }
}
