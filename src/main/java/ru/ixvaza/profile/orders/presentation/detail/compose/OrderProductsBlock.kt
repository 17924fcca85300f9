/*
 * Renders the purchases section of an order detail screen in Jetpack Compose. OrderProductsBlock
 * draws one OrderPurchase row per purchase, then a tappable total row and an animated price
 * breakdown built from BonusRow and PriceRow. The block never changes isExpanded or arrowExpanded
 * itself; it only reports taps through expandedClick and purchase taps through purchaseClicked
 * with the purchase id. The only state held here is the remembered interaction sources and the
 * arrow's animated angle.
 */
package ru.ixvaza.profile.orders.presentation.detail.compose

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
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
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import ru.ixvaza.compose.components.utils.imagePainter
import formatting.formatBonuses
import price.asAnnotatedString
import price.withPriceFormat
import resources.R
import ru.ixvaza.repo.orders.model.UserDiscount
import ru.ixvaza.repo.orders.model.UserPurchaseFull
import ru.ixvaza.compose.theme.AppTheme

/**
 * Shows the accrued-bonus label on the left and the formatted bonus amount with a promo icon on
 * the right. OrderProductsBlock calls it only when bonuses is above zero.
 */
@Composable
fun BonusRow(
    bonuses: Int
) {
    Row(modifier = Modifier.padding(horizontal = 16.dp)) {
        Text(
            text = stringResource(R.string.order_bonuses_accrued),
            style = AppTheme.typography.body,
            color = AppTheme.colors.text
        )
        // A weighted spacer takes all the width left over, which pushes the amount and icon to the
        // row's right edge.
        Spacer(modifier = Modifier.weight(1f))
        Text(
            text = "+ ${formatBonuses(bonuses)}",
            style = AppTheme.typography.caption,
            color = AppTheme.colors.accent,
            modifier = Modifier.padding(end = 4.dp)
        )
        Icon(ImageVector.vectorResource(R.drawable.ic_promo), "", tint = AppTheme.colors.accent)
    }
}

/**
 * isExpanded and arrowExpanded act separately. isExpanded picks the total row's label and chooses
 * between expandedTotal and collapsedTotal. arrowExpanded rotates the arrow and shows or hides the
 * breakdown. totalCount, quantity and each discount amount are all drawn with price formatting.
 */
@Composable
fun OrderProductsBlock(
    isExpanded: Boolean,
    purchases: List<UserPurchaseFull>,
    totalCount: Int,
    expandedTotal: Int,
    countTitle: Int,
    collapsedTotal: Int,
    bonuses: Int,
    quantity: Int,
    discounts: List<UserDiscount>,
    arrowExpanded: Boolean,
    purchaseClicked: (String) -> Unit,
    expandedClick: () -> Unit
) {
    // clip comes before background, so the background is painted inside the rounded 16dp corners;
    // in the other order the corners would stay square.
    Column(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(AppTheme.colors.background)
    ) {
        Text(
            text = stringResource(R.string.order_purchases),
            style = AppTheme.typography.title,
            color = AppTheme.colors.text,
            modifier = Modifier
                .padding(top = 16.dp)
                .padding(horizontal = 16.dp)
        )
        // The index is used only to leave out the divider after the last purchase. Each purchase
        // gets 16dp of space above and below.
        purchases.forEachIndexed { index, purchase ->
            Spacer(modifier = Modifier.height(16.dp))
            OrderPurchase(purchase, purchaseClicked)
            Spacer(modifier = Modifier.height(16.dp))
            // With three purchases, dividers follow indexes 0 and 1 only. With an empty list, only
            // the title is drawn before the total row.
            if (index < purchases.size - 1) {
                Divider(
                    color = AppTheme.colors.divider,
                    thickness = 1.dp,
                    modifier = Modifier.padding(horizontal = 16.dp)
                )
            }
        }
        // remember keeps one interaction source across recompositions. Passing indication = null
        // means taps on the total row show no ripple.
        val interactionSource = remember { MutableInteractionSource() }
        val expandedClickModifier = Modifier
            .background(AppTheme.colors.divider)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = expandedClick
            )
        // The padding is chained after the background and clickable modifiers, so the whole padded
        // area is tinted and responds to taps.
        Row(expandedClickModifier.padding(16.dp),
            verticalAlignment = Alignment.CenterVertically) {
            // When isExpanded is true, the row shows the full-price label with expandedTotal.
            // Otherwise it shows the full-discount label with collapsedTotal.
            Text(
                text = if (isExpanded) stringResource(R.string.order_full_price)
                else stringResource(R.string.order_full_discount),
                style = AppTheme.typography.title,
                color = AppTheme.colors.text,
            )
            Spacer(modifier = Modifier.weight(1f))
            Text(
                text = if (isExpanded) withPriceFormat(expandedTotal, AppTheme.typography.currency)
                else withPriceFormat(collapsedTotal, AppTheme.typography.currency),
                style = AppTheme.typography.title,
                color = AppTheme.colors.text,
                modifier = Modifier.padding(end = 8.dp)
            )
            // The angle animates between 0 and -180 degrees whenever arrowExpanded changes, which
            // turns the down arrow upside down while the breakdown is open.
            val arrowAngle by animateFloatAsState(
                targetValue = if (arrowExpanded) -180f else 0f,
                label = ""
            )
            Icon(
                ImageVector.vectorResource(R.drawable.ic_arrow_down),
                "",
                modifier = Modifier.graphicsLayer(rotationZ = arrowAngle),
                tint = AppTheme.colors.textSecondary
            )
        }
        // The breakdown uses the same divider-colour background as the total row, so the two read
        // as one panel while it is visible.
        AnimatedVisibility(
            visible = arrowExpanded,
            modifier = Modifier
                .background(AppTheme.colors.divider)
                .padding(bottom = 8.dp)
        ) {
            Column {
                // A zero or negative bonus count leaves out the bonus row completely. The
                // separator below is still drawn.
                if (bonuses > 0) {
                    BonusRow(bonuses)
                }
                Divider(
                    color = AppTheme.colors.separator,
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .padding(top = 16.dp)
                        .padding(bottom = 8.dp)
                )
                // countTitle both selects the plural form and fills its placeholder. For example,
                // 3 picks the form for three and inserts the number 3. totalCount is shown as a
                // price.
                PriceRow(
                    {
                        Text(
                            text = pluralStringResource(R.plurals.order_count, countTitle, countTitle),
                            style = AppTheme.typography.body,
                            color = AppTheme.colors.text
                        )
                    },
                    {
                        Text(
                            text = withPriceFormat(totalCount, AppTheme.typography.currency),
                            style = AppTheme.typography.caption,
                            color = AppTheme.colors.text
                        )
                    }
                )
                PriceRow(
                    {
                        Text(
                            text = stringResource(R.string.order_discount),
                            style = AppTheme.typography.body,
                            color = AppTheme.colors.text
                        )
                    },
                    {
                        // A quantity of zero or below shows the fixed zero-price string instead of
                        // a formatted number.
                        if (quantity > 0) {
                            Text(
                                text = withPriceFormat(quantity, AppTheme.typography.currency),
                                style = AppTheme.typography.caption,
                                color = AppTheme.colors.text
                            )
                        } else {
                            Text(
                                text = asAnnotatedString(stringResource(R.string.order_price_zero)),
                                style = AppTheme.typography.caption,
                                color = AppTheme.colors.text
                            )
                        }
                    }
                )
                // Each discount adds one row under the discount line, in list order. Its amount is
                // negated before formatting, so an amount of 150 is passed to withPriceFormat as
                // -150.
                discounts.forEach { discount ->
                    PriceRow(
                        {
                            Text(
                                text = discount.name,
                                style = AppTheme.typography.body,
                                color = AppTheme.colors.text
                            )
                        },
                        {
                            Text(
                                text = withPriceFormat(-discount.amount, AppTheme.typography.currency),
                                style = AppTheme.typography.caption,
                                color = AppTheme.colors.text
                            )
                        }
                    )
                }
            }
        }
    }
}

/**
 * Draws one purchase as a full-width row: a product image tile, then the article, name, price and
 * any bonuses. Tapping anywhere in the row calls purchaseClicked with purchase.id.
 */
@Composable
fun OrderPurchase(
    purchase: UserPurchaseFull,
    purchaseClicked: (String) -> Unit
) {
    val interactionSource = remember { MutableInteractionSource() }
    // The end padding comes after clickable, so the 16dp right margin is still inside the tap
    // area.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = { purchaseClicked(purchase.id) }
            )
            .padding(end = 16.dp),
        verticalAlignment = Alignment.Top
    ) {
        // The 62dp tile holds a centred 48dp image, which leaves a 7dp border of the tile colour
        // on every side.
        Box(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .size(62.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(AppTheme.colors.text),
            contentAlignment = Alignment.Center
        ) {
            // Only the first media entry is used. A product with no media passes null to
            // imagePainter.
            AsyncImage(
                model = imagePainter(purchase.product.media.firstOrNull()?.src),
                contentDescription = "",
                modifier = Modifier.size(48.dp)
            )
        }
        Column {
            // The product's article is inserted into the article format string.
            Text(
                text = stringResource(R.string.order_article, purchase.product.article),
                style = AppTheme.typography.subtitle,
                color = AppTheme.colors.textSecondary,
                modifier = Modifier.padding(bottom = 4.dp)
            )
            Text(
                text = purchase.product.name.default,
                style = AppTheme.typography.body,
                color = AppTheme.colors.text
            )
            Spacer(modifier = Modifier.height(12.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = withPriceFormat(purchase.price, AppTheme.typography.currency),
                    style = AppTheme.typography.price,
                    color = AppTheme.colors.text,
                    modifier = Modifier.padding(end = 8.dp)
                )
                // The bonus text and promo icon appear only when the purchase's bonuses are above
                // zero, so the price stands alone otherwise.
                if (purchase.bonuses > 0) {
                    Text(
                        text = stringResource(R.string.order_purchase_bonuses, formatBonuses(purchase.bonuses)),
                        style = AppTheme.typography.footnote,
                        color = AppTheme.colors.accent,
                        modifier = Modifier.padding(end = 4.dp)
                    )
                    Icon(ImageVector.vectorResource(R.drawable.ic_promo), "", tint = AppTheme.colors.accent)
                }
            }
        }
    }
}

/**
 * Lays out a label slot and a value slot on one line, with a weighted spacer pushing the value to
 * the right edge. It gives each row 16dp of horizontal and 8dp of vertical padding.
 */
@Composable
fun PriceRow(
    titleSlot: @Composable () -> Unit,
    valueSlot: @Composable () -> Unit
) {
    Row(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .padding(vertical = 8.dp)
    ) {
        titleSlot()
        Spacer(modifier = Modifier.weight(1f))
        valueSlot()
    }
}
