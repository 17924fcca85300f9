/*
 * Draws a cart payment summary card: the amount to pay, one row per bonus, and, when the summed
 * discount benefit is positive, a divider, a collapsible breakdown of the products price and each
 * named discount, and a tappable benefit row. CartTotalState links the two parts of that section:
 * its toggleState drives the breakdown's AnimatedVisibility, isSelected sets the benefit arrow's
 * rotation, and toggle is called when the row is tapped. Each private composable draws one
 * labelled row inset 16dp horizontally, with the amount on the right.
 */
package ru.ixvaza.cart.compose.total

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import formatting.formatPrice
import payment.PaymentInfo
import resources.R
import ru.ixvaza.cart.loyalty.formatRub
import ru.ixvaza.compose.theme.TPTheme
import shapes.TPShapes

/**
 * Lays out the card top to bottom from paymentInfo. The card's state is taken from outside, so a
 * caller that passes its own state can keep the breakdown open or closed across recompositions of
 * the card.
 */
@Composable
fun CartTotal(
    modifier: Modifier = Modifier,
    state: CartTotalState = rememberCartTotalState(false),
    paymentInfo: PaymentInfo
) {
    Column(
        modifier = modifier
            .background(
                color = TPTheme.colors.bgMain,
                shape = TPShapes.bottomSheetShape
            )
            .padding(top = 16.dp)
    ) {
        TotalPrice(paymentInfo = paymentInfo)
        // Each bonus gets a 10dp spacer above it, so with no bonuses nothing at all is added under
        // the total.
        paymentInfo.bonuses.forEach {
            Spacer(modifier = Modifier.height(10.dp))
            Bonus(bonus = it)
        }
        // Remembered against the discounts list, so the sum is recomputed only when that list
        // changes. For example, benefits of 100 and 50 give 150, which Benefit shows as -150.
        val discountSum = remember(paymentInfo.discounts) {
            paymentInfo.discounts.sumOf { it.benefit }
        }
        // When the sum is zero or below, as with an empty discounts list, the divider, breakdown
        // and benefit row are all skipped and a 16dp spacer closes the card instead.
        if (discountSum > 0) {
            Spacer(modifier = Modifier.height(14.dp))
            Divider(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                color = TPTheme.colors.divider
            )
            Spacer(modifier = Modifier.height(14.dp))
            // The breakdown sits above Benefit, so expanding it pushes the benefit row down rather
            // than opening below it.
            AnimatedVisibility(
                visibleState = state.toggleState,
                enter = expandVertically(),
                exit = shrinkVertically()
            ) {
                Column(
                    modifier = Modifier.padding(bottom = 14.dp),
                    verticalArrangement = Arrangement.spacedBy(14.dp)
                ) {
                    TotalProductsPrice(
                        count = paymentInfo.totalProductCount,
                        price = paymentInfo.totalPrice
                    )
                    // These rows show each discount's discount field, while the total in Benefit
                    // sums the benefit field, so the rows need not add up to that total.
                    paymentInfo.discounts.forEach {
                        NamedDiscount(name = it.name, amount = it.discount)
                    }
                }
            }
            // Placed outside AnimatedVisibility, so this row stays visible whenever discountSum is
            // positive and works as the toggle for the breakdown.
            Benefit(
                amount = discountSum,
                expanded = state.isSelected(),
                onClick = state::toggle
            )
        } else {
            Spacer(modifier = Modifier.height(16.dp))
        }
    }
}

@Composable
private fun TotalProductsPrice(modifier: Modifier = Modifier, count: Int, price: Int) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
    ) {
        // count is passed both as the plural quantity and as the format argument, so the chosen
        // wording and the number shown always match.
        Text(
            modifier = Modifier.weight(1f),
            text = pluralStringResource(R.plurals.cart_products_price, count, count),
            color = TPTheme.colors.textPrimary,
            style = TPTheme.typography.textBold
        )
        Text(
            text = price.formatPrice(TPTheme.typography.textRegular),
            color = TPTheme.colors.textPrimary,
            style = TPTheme.typography.textRegular
        )
    }
}

@Composable
private fun NamedDiscount(modifier: Modifier = Modifier, name: String, amount: Int) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
    ) {
        Text(
            text = name,
            modifier = Modifier.weight(1f),
            color = TPTheme.colors.textPrimary,
            style = TPTheme.typography.textBold
        )
        // The amount is negated before formatting, so a discount of 200 is shown as -200 in the
        // discount colour.
        Text(
            text = (-amount).formatPrice(style = TPTheme.typography.textRegular),
            modifier = modifier,
            color = TPTheme.colors.textDiscount,
            style = TPTheme.typography.textRegular
        )
    }
}

@Composable
private fun Benefit(
    modifier: Modifier = Modifier,
    amount: Int,
    expanded: Boolean,
    onClick: () -> Unit
) {
    // Animates the chevron between 0 degrees when expanded and 180 degrees when collapsed, so the
    // icon flips smoothly on each toggle.
    val arrowAnimationValue by animateFloatAsState(
        targetValue = if (expanded) 0f else 180f,
        label = "arrow rotation"
    )
    // clip comes before clickable so the ripple is bounded by the rounded bottom corners, and
    // padding comes after so the padded area is part of the touch target.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(bottomStart = 16.dp, bottomEnd = 16.dp))
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(),
                onClick = onClick
            )
            .padding(
                start = 16.dp,
                end = 16.dp,
                bottom = 16.dp
            ),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Bottom
    ) {
        // Groups the label and the chevron 8dp apart so they stay together on the left.
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(id = R.string.common_my_benefit),
                color = TPTheme.colors.textAccentHot,
                style = TPTheme.typography.textRegular
            )
            Icon(
                imageVector = ImageVector.vectorResource(id = R.drawable.ic_chevron_up),
                contentDescription = null,
                modifier = Modifier.rotate(arrowAnimationValue),
                tint = TPTheme.colors.textAccentHot
            )
        }
        // Shows the total benefit negated, matching the sign used for each discount row.
        Text(
            text = (-amount).formatPrice(style = TPTheme.typography.textRegular),
            color = TPTheme.colors.textDiscount,
            style = TPTheme.typography.textRegular
        )
    }
}

/**
 * Top row of the card: the "to pay" label on the left and totalSum on the right, bottom-aligned so
 * both sizes share a baseline area.
 */
@Composable
private fun TotalPrice(paymentInfo: PaymentInfo) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = 16.dp,
                end = 16.dp
            ),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Bottom
    ) {
        Text(
            text = stringResource(id = R.string.common_to_pay),
            color = TPTheme.colors.textPrimary,
            style = TPTheme.typography.textXLarge
        )
        // The same XLarge bold style is passed to formatPrice and to Text, so the formatted parts
        // and the text use one style.
        Text(
            text = paymentInfo.totalSum.formatPrice(TPTheme.typography.textXLargeBold),
            color = TPTheme.colors.textPrimary,
            style = TPTheme.typography.textXLargeBold
        )
    }
}

@Composable
private fun Bonus(modifier: Modifier = Modifier, bonus: PaymentInfo.Bonus) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
    ) {
        Text(
            text = bonus.message,
            modifier = Modifier.weight(1f),
            color = TPTheme.colors.textPrimary,
            style = TPTheme.typography.textBold
        )
        Row(
            horizontalArrangement = Arrangement.spacedBy(2.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Prefixed with "+ " to mark the bonus as credited, formatted by formatRub rather than
            // formatPrice.
            Text(
                text = "+ ${bonus.sum.formatRub()}",
                color = TPTheme.colors.textAlert,
                style = TPTheme.typography.textRegular,
            )
            Icon(
                imageVector = ImageVector.vectorResource(id = R.drawable.ic_bonus),
                contentDescription = null,
                modifier = Modifier.size(14.dp),
                tint = TPTheme.colors.textAlert
            )
        }
    }
}
