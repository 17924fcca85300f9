/*
 * Renders a product's labels as a single 20dp-high row of badge icons and reports clicks on
 * clickable labels to the caller. Each label is converted with toBadge(), and labels it cannot
 * convert are not drawn. The measure policy then keeps only the badges that fit the available
 * width.
 */
package ru.ixvaza.compose.components.productpreview

import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.dp
import badge.BadgeState
import ru.ixvaza.common.model.product.ProductLabelType
import ru.ixvaza.common.model.product.v2.ProductV2Label
import ru.ixvaza.compose.components.badge.Badge

@Composable
fun Badges(
    badgeList: List<ProductV2Label>,
    modifier: Modifier = Modifier,
    onBadgeClick: (ProductV2Label) -> Unit = {},
) {
    Layout(
        content = {
            for (item in badgeList) {
                // A label with a null type, or a type that toBadge() gives no badge for, produces
                // no child at all. It therefore never takes part in measuring.
                val badge = item.toBadge() ?: continue
                Badge(
                    iconResource = badge,
                    contentDescription = item.name,
                    onClick = {
                        if (item.items.isEmpty()) return@Badge

                        if (item.type?.isClickable == true)
                            onBadgeClick(item)
                    }
                )
            }
        },
        modifier = modifier.height(20.dp),
        measurePolicy = badgesMeasurePolicy
    )
}

// Places only the badges whose widths fit into the available width, in a row with an 8px gap.
private val badgesMeasurePolicy =
    MeasurePolicy { measurables, constraints ->
        val measuredBadges = measurables.map {
            // Every badge is measured against the full incoming constraints, so a single badge may
            // be as wide as the whole row.
            it.measure(constraints)
        }
        var totalWidth = 0
        val obtainedBadges = mutableListOf<Placeable>()
        for (badge in measuredBadges) {
            // The check uses strict less-than and does not stop at the first misfit, so a later,
            // narrower badge can still be kept. Example with maxWidth 100 and widths 60, 50, 30:
            // 60 is kept (total 60), 110 is rejected, 90 is kept.
            if (badge.width + totalWidth < constraints.maxWidth) {
                totalWidth += badge.width
                obtainedBadges.add(badge)
            }
        }
        // The layout claims the maximum size offered, whatever the badges' total width is.
        layout(constraints.maxWidth, constraints.maxHeight) {
            var xOffset = 0
            for (badge in obtainedBadges) {
                badge.placeRelative(xOffset, 0)
                xOffset += badge.width + 8
            }
        }
    }

/**
 * Maps a label type to its badge and returns null when the type is null. The when has no else
 * branch, so each new ProductLabelType value needs its own branch here.
 */
fun ProductV2Label.toBadge(): BadgeState? {
    return when (this.type ?: return null) {
        ProductLabelType.NEW -> BadgeState.New
        ProductLabelType.DEFERRED_PAYMENT -> BadgeState.DeferredPayment
        ProductLabelType.SPECIAL_OFFER -> BadgeState.SpecialOffer
        ProductLabelType.DELIVERY -> BadgeState.Delivery
        ProductLabelType.CREDIT -> BadgeState.Credit
        ProductLabelType.UPGRADE -> BadgeState.Upgrade
        ProductLabelType.PAYMENT -> BadgeState.Payment
        ProductLabelType.PAYMENT_BY_PIECES -> BadgeState.PaymentByPieces
        ProductLabelType.TRADE_IN -> BadgeState.TradeIn
        ProductLabelType.SBER_SPASIBO -> BadgeState.SberSpasibo

    }
}
