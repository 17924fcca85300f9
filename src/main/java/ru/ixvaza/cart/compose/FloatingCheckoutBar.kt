/*
 * Renders a full-width bar with the cart's item count, its price and, when bonusAmount is
 * positive, a bonus amount with an icon, next to a checkout button. All values arrive as
 * parameters and the button click goes straight to onCheckoutClick, so the bar keeps no state of
 * its own. It only reads colors and typography from the TP theme locals.
 */
package ru.ixvaza.cart.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import resources.R
import ru.ixvaza.cart.loyalty.formatBonusAmount
import ru.ixvaza.compose.components.buttons.TPButton
import ru.ixvaza.compose.components.text.TextPrice
import ru.ixvaza.compose.theme.LocalTPColors
import ru.ixvaza.compose.theme.LocalTPTypography
import shapes.TPShapes

@Composable
fun FloatingCheckoutBar(
    modifier: Modifier = Modifier,
    itemsCount: Int,
    price: Int,
    bonusAmount: Int,
    onCheckoutClick: () -> Unit
) {
    // The outer row paints the theme background and padding, while the inner row lays out the
    // content inside it.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(LocalTPColors.current.background, TPShapes.rectangle)
            .padding(horizontal = 16.dp, vertical = 8.dp)
    ) {
        // SpaceBetween pushes the info column to the start and the checkout button to the end,
        // however wide the text is.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(
                modifier = Modifier.wrapContentWidth()
            ) {
                // itemsCount is passed twice: as count it picks the plural form, and as a format
                // argument it is placed into the string, so 3 selects the form for 3 and shows the
                // number 3.
                Text(
                    text = pluralStringResource(id = R.plurals.cart_checkout_items_count, count = itemsCount, itemsCount),
                    color = LocalTPColors.current.textPrimary,
                    style = LocalTPTypography.current.bodyBold
                )

                Row(
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    TextPrice(price = price)
                    // A bonusAmount of zero or less shows only the price, with no spacer, bonus
                    // text or icon.
                    if (bonusAmount > 0) {
                        Spacer(modifier = Modifier.width(8.dp))
                        // The bonus text is prefixed with "+" and formatted by formatBonusAmount,
                        // and it is cut with an ellipsis when the row has too little room.
                        Text(
                            text = "+${bonusAmount.formatBonusAmount()}",
                            color = LocalTPColors.current.accent,
                            overflow = TextOverflow.Ellipsis,
                            style = LocalTPTypography.current.bodyBold
                        )
                        Spacer(modifier = Modifier.width(2.dp))
                        // With a null contentDescription, accessibility services treat the icon as
                        // decorative, since the text beside it already carries the amount.
                        Icon(
                            imageVector = ImageVector.vectorResource(id = R.drawable.ic_bonus),
                            contentDescription = null,
                            tint = LocalTPColors.current.accent
                        )
                    }
                }
            }

            // The label comes from the cart_checkout string resource, and the click is forwarded
            // to onCheckoutClick unchanged.
            TPButton(
                Modifier,
                stringResource(id = R.string.cart_checkout),
                false,
                false,
                onClick = onCheckoutClick
            )
        }
    }
}
