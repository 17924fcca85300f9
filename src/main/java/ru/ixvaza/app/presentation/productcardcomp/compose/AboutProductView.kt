/*
 * Renders the "about product" block of a product card: a title row with a show-full button, an
 * optional wrapping strip of label badges, a tappable article row for copying, and name/value rows
 * of short specifications. AboutProductView reads everything from state.product and passes the
 * labels to Labels. Labels turns each label into a badge type through toBadge and places the
 * badges with a custom measure policy that wraps them into rows. Taps are passed to the caller
 * through the three callback lambdas, and the only state held here is the remembered interaction
 * source for the copy row.
 */
package ru.ixvaza.app.presentation.productcardcomp.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.util.fastForEach
import ru.ixvaza.app.R
import ru.ixvaza.common.model.product.ProductLabelType
import ru.ixvaza.common.model.product.v2.ProductV2Label
import ru.ixvaza.compose.components.badge.Badge
import ru.ixvaza.compose.components.buttons.TPTextButton
import ru.ixvaza.compose.theme.LocalTPColors as LocalColors
import ru.ixvaza.compose.theme.LocalTPTypography as LocalTypography
import badge.BadgeType
import extensions.orDefault
import app.extensions.orDefaultList
import productcard.ProductCardState2
import ru.ixvaza.compose.theme.AppTheme

/**
 * The article is shown and copied from the same orDefault() call on a possibly null article, so
 * onCopyClick receives exactly the text on screen; onShowFullClick defaults to a no-op.
 */
@Composable
fun AboutProductView(
    onShowFullClick: () -> Unit = {},
    state: ProductCardState2,
    onCopyClick: (String) -> Unit,
    onLabelClick: (ProductV2Label) -> Unit
) {
    Column(
        modifier = Modifier
            .padding(horizontal = 16.dp, vertical = 9.dp)
    ) {
        Row(
            modifier = Modifier,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the title all width left after the button is measured, which pushes
            // the button to the end of the row.
            Text(
                modifier = Modifier.weight(1f),
                style = AppTheme.typography.title,
                color = AppTheme.colors.primary,
                text = stringResource(id = R.string.about_product)
            )
            Box(modifier = Modifier.padding(start = 4.dp)) {
                TPTextButton(
                    text = stringResource(id = R.string.show_full),
                    onClick = onShowFullClick,
                    underlined = true,
                    textStyle = AppTheme.typography.button
                )
            }
        }
        Spacer(modifier = Modifier.padding(4.dp))
        // The safe-call chain makes isNullOrEmpty true when the product or its labels are null, so
        // Labels is composed only with at least one label; orDefaultList just satisfies the
        // non-null parameter type.
        if (!state.product?.labels.isNullOrEmpty()) {
            Labels(listLabels = state.product?.labels.orDefaultList(), onLabelClick = onLabelClick)
        }
        Spacer(modifier = Modifier.padding(12.dp))
        // Two equal weights split this row in half, caption on the left and article on the right,
        // the same split TechInfo uses, so the article lines up with the specification values
        // below.
        Row(
            modifier = Modifier
        ) {
            Text(
                modifier = Modifier
                    .weight(1f)
                    .padding(
                        vertical = 2.dp
                    ),
                style = LocalTypography.current.body,
                color = LocalColors.current.secondary,
                text = stringResource(id = R.string.specifications_code)
            )
            Row(
                modifier = Modifier.weight(1f)
            ) {
                // clip comes before clickable so the ripple stays inside the rounded shape, and
                // the padding after clickable lies inside the touch area.
                Row(
                    modifier = Modifier
                        .clip(RoundedCornerShape(16.dp))
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = rememberRipple()
                        ) {
                            onCopyClick.invoke(
                                state.product?.article.orDefault()
                            )
                        }
                        .padding(2.dp)
                ) {
                    Text(
                        style = LocalTypography.current.body,
                        color = LocalColors.current.primary,
                        text = state.product?.article.orDefault()
                    )
                    Spacer(modifier = Modifier.width(4.dp))
                    Image(
                        painter = painterResource(id = R.drawable.ic_copy_white),
                        contentDescription = null,
                        // Mirrors the icon horizontally
                        modifier = Modifier.scale(scaleX = -1f, scaleY = 1f)
                    )
                }
            }
        }
        // Each short specification becomes one TechInfo row; nothing is drawn if the product,
        // shortSpecifications or short is null.
        state.product?.shortSpecifications?.short?.forEach { item ->
            TechInfo(item.name, item.value)
        }

    }
}

/**
 * Labels whose toBadge result is null emit no child, so measurables holds only real badges, each
 * measured with the full incoming constraints.
 */
@Composable
@Suppress("MagicNumber")
fun Labels(
    listLabels: List<ProductV2Label>,
    onLabelClick: (ProductV2Label) -> Unit
) {
    Layout(
        content = {
            listLabels.fastForEach { label ->
                val type = label.toBadge()
                if (type != null) {
                    Badge(
                        type = type,
                        text = label.name,
                        onClick = {
                            if (label.items.isNotEmpty()) {
                                if (label.type?.isClickable() == true) {
                                    onLabelClick(label)
                                }
                            }
                        }
                    )
                }
            }
        }, measurePolicy = { measurables, constraints ->
            val placeables = measurables.map { measurable ->
                measurable.measure(constraints)
            }

            // Wraps badges onto a new row once the max width is exceeded
            val rows = mutableListOf<List<Placeable>>()
            var currentRow = mutableListOf<Placeable>()
            var currentRowWidth = 0

            for (placeable in placeables) {
                // A badge joins the current row while the running width including it and the 12 px
                // gap before it stays within maxWidth; with maxWidth 300 and widths 120, 120, 100,
                // the first two fit at 252, and the third would make 364, so it starts a new row.
                val gap = if (currentRow.isEmpty()) 0 else 12
                if (currentRowWidth + gap + placeable.width <= constraints.maxWidth) {
                    currentRow.add(placeable)
                    currentRowWidth += gap + placeable.width
                } else {
                    // When a badge does not fit, the finished row is stored and the badge opens a
                    // new row whose width is the badge alone, with no leading gap.
                    rows.add(currentRow)
                    currentRow = mutableListOf(placeable)
                    currentRowWidth = placeable.width
                }
            }

            if (currentRow.isNotEmpty()) {
                // The loop stores a row only when a later badge overflows it, so the last row is
                // added here.
                rows.add(currentRow)
            }

            val totalHeight = rows.sumOf { row ->
                row.maxOfOrNull { it.height } ?: 0
            } + (rows.size - 1) * 2

            layout(constraints.maxWidth, totalHeight.coerceAtLeast(0)) {
                // The reported width is always constraints.maxWidth; rows are stacked top-down,
                // starting at y 0.
                var y = 0
                rows.forEach { row ->
                    var x = 0
                    row.forEach { placeable ->
                        placeable.place(x, y)
                        // x steps by the badge width plus 12, the same gap used when grouping
                        // rows, so a row drawn here never exceeds the width it was grouped under.
                        x += placeable.width + 12
                    }
                    // Each row is offset by its tallest badge plus 12; with row heights 30 and 24,
                    // the second row starts at y 42.
                    y += (row.maxOfOrNull { it.height } ?: 0) + 12
                }
            }
        }
    )
}

/**
 * Shows one specification as name in the secondary color on the left half and value in the primary
 * color on the right half, with 3 dp separating them.
 */
@Composable
fun TechInfo(name: String, value: String) {
    Row(
        modifier = Modifier.padding(
            vertical = 4.dp
        )
    ) {
        Text(
            modifier = Modifier.weight(1f),
            style = LocalTypography.current.body,
            color = LocalColors.current.secondary,
            text = name
        )
        Text(
            modifier = Modifier
                .weight(1f)
                .padding(start = 3.dp),
            style = LocalTypography.current.body,
            color = LocalColors.current.primary,
            text = value,
        )
    }
}

/**
 * Maps each label type to its badge type and returns null for a missing type, which Labels treats
 * as "draw nothing"; because the when is an exhaustive expression, a new ProductLabelType value
 * will not compile until a branch is added here.
 */
fun ProductV2Label.toBadge(): BadgeType? {
    return when (this.type) {
        ProductLabelType.NEW -> BadgeType.NewBadge
        ProductLabelType.DEFERRED_PAYMENT -> BadgeType.DeferredPaymentBadge
        ProductLabelType.SPECIAL_OFFER -> BadgeType.SpecialOfferBadge
        ProductLabelType.DELIVERY -> BadgeType.DeliveryBadge
        ProductLabelType.CREDIT -> BadgeType.CreditBadge
        ProductLabelType.UPGRADE -> BadgeType.UpgradeBadge
        ProductLabelType.PAYMENT -> BadgeType.PaymentBadge
        ProductLabelType.PAYMENT_BY_PIECES -> BadgeType.PaymentByPiecesBadge
        ProductLabelType.TRADE_IN -> BadgeType.TradeInBadge
        ProductLabelType.SBER_SPASIBO -> BadgeType.SberSpasiboBadge
        null -> null
    }
}
