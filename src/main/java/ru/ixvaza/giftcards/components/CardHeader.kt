/*
 * Lays out one card's header row: a tinted card icon, a title and price block that takes the
 * leftover width, and a trailing action control. CardHeader chooses the icon color and title
 * string from the card type. It then gives the quantity to either the title block or the Action
 * control, depending on the action. Action turns a GiftCard.Action into a counter, a burger button
 * or a delete button, and each reports its own action back through the one callback it receives.
 */
package ru.ixvaza.giftcards.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import ru.ixvaza.compose.theme.LocalTPColors
import ru.ixvaza.giftcards.R
import ru.ixvaza.giftcards.model.CardType
import ru.ixvaza.giftcards.model.GiftCard

@Composable
private fun Action(
    modifier: Modifier = Modifier,
    count: Int,
    action: GiftCard.Action,
    onActionClick: (GiftCard.Action) -> Unit
) {
    // NONE draws nothing, so the row ends with the weighted title block.
    when(action) {
        GiftCard.Action.NONE -> {
        }
        GiftCard.Action.QUANTITY -> {
            // The counter receives the full quantity, and a click reports QUANTITY.
            TextCount(
                modifier = modifier,
                onClick = { onActionClick(action) },
                count = count
            )
        }
        GiftCard.Action.BURGER -> {
            // Modifier order matters here. The 36dp size comes first and the circle background
            // fills it, and the click area covers the whole circle. The 6dp padding comes last, so
            // the glyph is drawn in the inner 24dp. A null indication means a press shows no
            // ripple.
            Icon(
                imageVector = ImageVector.vectorResource(id = R.drawable.ic_burger),
                contentDescription = null,
                modifier = modifier
                    .size(size = 36.dp)
                    .background(
                        color = LocalTPColors.current.backgroundSecondary,
                        shape = CircleShape
                    )
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = { onActionClick(action) }
                    )
                    .padding(all = 6.dp),
                tint = LocalTPColors.current.iconPrimary
            )
        }
        GiftCard.Action.DELETE -> {
            // This uses the same 36dp size, 6dp inset and ripple-free click as the burger, but it
            // has no background and a secondary tint.
            Icon(
                imageVector = ImageVector.vectorResource(id = R.drawable.ic_delete),
                contentDescription = null,
                modifier = modifier
                    .size(size = 36.dp)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = { onActionClick(action) }
                    )
                    .padding(all = 6.dp),
                tint = LocalTPColors.current.iconSecondary
            )
        }
    }
}

@Composable
fun CardHeader(
    modifier: Modifier = Modifier,
    cardType: CardType,
    price: Int,
    quantity: Int,
    action: GiftCard.Action,
    onCardInfoClick: () -> Unit,
    onCardActionClick: (GiftCard.Action) -> Unit
) {
    // Padding is appended after the caller's modifier, so any size or background the caller sets
    // lies outside the 16dp inset.
    Row(
        modifier = modifier.padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // As an expression, this when has to cover every CardType. A new type will not compile
        // until it gets a color here and a title below.
        val cardIconColor = when(cardType) {
            CardType.DIGITAL -> LocalTPColors.current.accent
            CardType.PHYSICAL -> Color(0xFF303E47)
        }
        // A 38dp rounded square with 9dp padding leaves a 20dp glyph.
        Icon(
            imageVector = ImageVector.vectorResource(id = R.drawable.ic_card),
            contentDescription = null,
            modifier = Modifier
                .size(size = 38.dp)
                .background(
                    color = cardIconColor,
                    shape = RoundedCornerShape(size = 8.dp)
                )
                .padding(all = 9.dp),
            tint = LocalTPColors.current.iconContrast
        )

        Spacer(modifier = Modifier.width(16.dp))

        val cardTitle = stringResource(
            when(cardType) {
                CardType.DIGITAL -> R.string.card_type_digital
                CardType.PHYSICAL -> R.string.card_type_physical
            }
        )

        // With the QUANTITY action the count is shown by the action itself, -1 hides it here
        cardTitleAndPrice(
            modifier = Modifier.weight(1.0f),
            title = cardTitle,
            price = price,
            quantity = quantity.takeIf { action != GiftCard.Action.QUANTITY } ?: -1,
            onClick = onCardInfoClick
        )

        // Action gets no modifier and sits after the weighted block, so it stays pinned to the
        // row's end. With QUANTITY and a quantity of 3, the counter shows 3 while the title block
        // gets -1. With BURGER or DELETE, the title block gets 3 and this count goes unused.
        Action(
            count = quantity,
            action = action,
            onActionClick = onCardActionClick
        )
    }
}
