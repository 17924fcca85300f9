/*
 * Picks the actions available for a gift card and renders each one as a clickable row with an icon
 * and a label, under a title. CardInfoActions chooses the list from the card's type and its
 * isInEditMode and isExpanded flags. It passes each action to CardInfoAction with a modifier that
 * adds a divider to every row but the last. A tap only calls onActionClick with that row's action.
 */
package ru.ixvaza.giftcards.cardinfo.component

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import dividers.bottomDivider
import resources.R
import ru.ixvaza.compose.theme.LocalTPColors
import ru.ixvaza.compose.theme.LocalTPTypography
import ru.ixvaza.giftcards.model.GiftCard
import ru.ixvaza.giftcards.model.GiftCardInfoAction

@Composable
fun CardInfoActions(
    modifier: Modifier = Modifier,
    card: GiftCard,
    onActionClick: (GiftCardInfoAction) -> Unit
) {
    Column(modifier = modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Text(
            stringResource(R.string.card_info_actions_title),
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
            color = LocalTPColors.current.textPrimary,
            style = LocalTPTypography.current.title
        )

        // Both card types get the same lists. In edit mode or expanded, the card gets
        // CHANGE_QUANTITY and DELETE. Otherwise it gets EDIT, DUPLICATE and DELETE. For example, a
        // DigitalCard with isExpanded true shows two rows. DELETE is last in every list.
        val actions = when (card) {
            is GiftCard.DigitalCard -> if (card.isInEditMode || card.isExpanded) {
                listOf(
                    GiftCardInfoAction.CHANGE_QUANTITY,
                    GiftCardInfoAction.DELETE
                )
            } else {
                listOf(
                    GiftCardInfoAction.EDIT,
                    GiftCardInfoAction.DUPLICATE,
                    GiftCardInfoAction.DELETE
                )
            }
            is GiftCard.PhysicalCard -> if (card.isInEditMode || card.isExpanded) {
                listOf(
                    GiftCardInfoAction.CHANGE_QUANTITY,
                    GiftCardInfoAction.DELETE
                )
            } else {
                listOf(
                    GiftCardInfoAction.EDIT,
                    GiftCardInfoAction.DUPLICATE,
                    GiftCardInfoAction.DELETE
                )
            }
        }

        // With three actions lastIndex is 2, so rows 0 and 1 get a bottom divider inset 16 dp from
        // the start and row 2 gets none.
        actions.indices.forEach { index ->
            var itemModifier = Modifier.fillMaxWidth()
            // Every action except the last one gets a divider below it
            if (index < actions.lastIndex) {
                itemModifier = itemModifier.then(
                    Modifier.bottomDivider(LocalTPColors.current.divider, startPadding = 16.dp)
                )
            }
            CardInfoAction(itemModifier, actions[index], onActionClick)
        }
    }
}

@Composable
private fun CardInfoAction(modifier: Modifier = Modifier, action: GiftCardInfoAction, onClick: (GiftCardInfoAction) -> Unit) {
    // The interaction source is remembered so the same instance survives recomposition and feeds
    // the ripple indication.
    val interactionSource = remember { MutableInteractionSource() }
    // clickable comes before the padding, so the touch target and ripple cover the padded area
    // too. This local name shadows the parameter, so the Row gets the full chain.
    val modifier = modifier
        .clickable(
            interactionSource, indication = ripple()
        ) { onClick(action) }
        .padding(horizontal = 16.dp)
        .padding(vertical = 8.dp)
    Row(
        modifier,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // DELETE is drawn in the theme's error colour for both its icon and its label.
        val tint = when (action) {
            GiftCardInfoAction.DELETE -> LocalTPColors.current.error
            else -> LocalTPColors.current.textPrimary
        }
        // The label is resolved once and reused as the icon's contentDescription, so accessibility
        // services announce the visible text.
        val text = stringResource(action.textRes)
        Icon(
            imageVector = ImageVector.vectorResource(id = action.iconRes),
            contentDescription = text,
            modifier = Modifier.size(24.dp),
            tint = tint,
        )
        Text(
            text,
            color = tint,
            style = LocalTPTypography.current.body
        )
    }
}
