/*
 * Renders one cart product as a swipeable row. The product card slides aside to reveal favourite
 * and delete actions, and a warranties pager below it opens and closes with a vertical animation.
 * CartProduct owns the swipe state and the expansion transition. It passes only plain values and
 * callbacks to CartProductInner, which lays out the image, name, prices, quantity and the
 * warranties toggle. The caller drives expansion by changing warranties.isExpanded after
 * onWarrantiesClick, and only the first warranty group is ever shown.
 */
package ru.ixvaza.cart.compose.listing

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.structuralEqualityPolicy
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import dimensions.ListingDefaults
import ru.ixvaza.cart.compose.CartWarranties
import ru.ixvaza.cart.compose.common.TextQuantity
import ru.ixvaza.cart.model.CartListingUI
import ru.ixvaza.compose.components.swipetoshowactions.TPSwipeToShowActions
import ru.ixvaza.compose.components.swipetoshowactions.TPSwipeToShowActionsState
import ru.ixvaza.compose.components.swipetoshowactions.rememberTPSwipeToShowActionsState
import ru.ixvaza.compose.components.text.OldPrice
import ru.ixvaza.compose.components.text.TextPrice
import ru.ixvaza.compose.components.utils.imagePainter
import ru.ixvaza.compose.theme.LocalTPColors
import ru.ixvaza.compose.theme.LocalTPTypography
import ru.ixvaza.cart.compose.listing.DeleteIcon
import ru.ixvaza.cart.compose.listing.FavoritesIcon
import ru.ixvaza.cart.compose.listing.Warranties

/**
 * A null warranties hides the toggle and keeps the panel collapsed. The swipe state can be
 * hoisted, so the caller can read or reset how far the row is open.
 */
@Composable
internal fun CartProduct(
    modifier: Modifier = Modifier,

    state: TPSwipeToShowActionsState = rememberTPSwipeToShowActionsState(),
    actions: ListingActions.ListingAction = ListingActions.create(),
    shape: Shape,

    image: String,
    name: String,
    price: Int,
    oldPrice: Int?,
    quantity: Int,
    isFavorite: Boolean,
    warranties: CartListingUI.Product.Warranties?,

    onWarrantiesClick: () -> Unit,

    onProductClick: () -> Unit,
    onQuantityClick: () -> Unit,
    onOldPriceClick: () -> Unit,
    onFavoriteClick: () -> Unit,
    onDeleteClick: () -> Unit,
    onWarrantyClick: (CartListingUI.Product.Warranties.WarrantiesGroup.Warranty) -> Unit,
    onWarrantyCartClick: (CartListingUI.Product.Warranties.WarrantiesGroup.Warranty) -> Unit
) {
    // Clipping the outer column makes the swipe row and the warranties panel share one outline.
    Column(
        modifier = modifier.clip(shape)
    ) {
        // The actions background lies behind the content, so it shows only where the card has slid
        // away.
        TPSwipeToShowActions(
            modifier = Modifier.background(actionsBackgroundColor()),
            state = state,
            content = {
                // The right corners get rounder while the actions are being revealed
                val cornersShape by remember {
                    // With structural equality, a new shape is published only when the computed
                    // one differs. Once the radius is pinned at 16, further swiping produces equal
                    // shapes and does not trigger a new clip.
                    derivedStateOf(structuralEqualityPolicy()) {
                        // The product of density and action width is clamped to 0..16 and then
                        // read as dp. For example, 5f gives 5.dp, 40f gives 16.dp, and a negative
                        // value gives 0.dp.
                        val currentRadius = (ListingDefaults.density * state.actionWidth).coerceIn(0f, 16f).dp
                        RoundedCornerShape(topEnd = currentRadius, bottomEnd = currentRadius)
                    }
                }

                CartProductInner(
                    modifier = Modifier.clip(cornersShape),
                    actions = actions,
                    image = image,
                    name = name,
                    price = price,
                    oldPrice = oldPrice,
                    quantity = quantity,
                    hasWarranties = warranties != null,
                    isWarrantiesExpanded = warranties?.isExpanded ?: false,
                    onWarrantiesClick = onWarrantiesClick,
                    onProductClick = onProductClick,
                    onQuantityClick = onQuantityClick,
                    onOldPriceClick = onOldPriceClick,
                )
            },
            endAction = {
                Row(
                    modifier = Modifier.height(IntrinsicSize.Max)
                ) {
                    // Each icon has weight 1f, so the two split the row width equally. The row's
                    // IntrinsicSize.Max height stretches both to the height of the taller one.
                    FavoritesIcon(
                        modifier = Modifier.weight(1f),
                        isFavorite = isFavorite,
                        onClick = onFavoriteClick
                    )
                    DeleteIcon(
                        modifier = Modifier.weight(1f),
                        onClick = onDeleteClick
                    )
                }
            },
        )

        // Only the first group's warranties are used. A null warranties, a missing group list or
        // an empty one all fall back to an empty list.
        val groupItems = (warranties?.groups ?: listOf()).getOrNull(0)?.warranties ?: listOf()

        // The pager's page count is the number of warranties in the first group.
        val warrantiesScrollState = rememberPagerState {
            groupItems.size
        }

        // The transition is created once with the current flag, so a row that is composed already
        // expanded appears open without animating.
        val expanded = remember {
            MutableTransitionState(warranties?.isExpanded ?: false)
        }
        // Reassigning the target on every recomposition is what animates changes. For example,
        // when the flag goes from false to true, the target becomes true and the panel expands.
        expanded.targetState = warranties?.isExpanded ?: false

        // The panel grows out of its bottom edge and shrinks back toward it.
        AnimatedVisibility(
            visibleState = expanded,
            enter = expandVertically(expandFrom = Alignment.Bottom),
            exit = shrinkVertically(shrinkTowards = Alignment.Bottom)
        ) {
            CartWarranties(
                modifier = Modifier.fillMaxWidth(),
                warranties = groupItems,
                state = warrantiesScrollState,
                onWarrantyClick = onWarrantyClick,
                onWarrantyCartClick = onWarrantyCartClick
            )
        }
    }
}

/**
 * Stateless: every value and click handler comes from CartProduct, so the card redraws purely from
 * its arguments.
 */
@Composable
private fun CartProductInner(
    modifier: Modifier = Modifier,
    actions: ListingActions.ListingAction,
    image: String,
    name: String,
    price: Int,
    oldPrice: Int?,
    quantity: Int,
    hasWarranties: Boolean,
    isWarrantiesExpanded: Boolean = false,
    onWarrantiesClick: () -> Unit,
    onProductClick: () -> Unit,
    onQuantityClick: () -> Unit,
    onOldPriceClick: () -> Unit,
) {
    // The clickable is applied before the padding, so the whole card, padding included, reacts to
    // taps and shows the ripple.
    Row(
        modifier = modifier
            .background(LocalTPColors.current.background)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(),
                onClick = onProductClick
            )
            .padding(16.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        AsyncImage(
            model = imagePainter(model = image),
            contentDescription = "product image",
            modifier = Modifier.size(ListingDefaults.imageSize)
        )

        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Text(
                text = name,
                color = LocalTPColors.current.textColor,
                style = LocalTPTypography.current.body,
            )

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // With an old price, it is stacked above the current price. Otherwise only the
                // current price is shown.
                if (oldPrice != null) {
                    Column {
                        // The old price reacts to taps only when actions.oldPriceClickable is set.
                        // Otherwise it gets a handler that does nothing.
                        OldPrice(
                            price = oldPrice,
                            onClick = if (actions.oldPriceClickable) onOldPriceClick else ({})
                        )
                        TextPrice(price = price)
                    }
                } else {
                    TextPrice(price = price)
                }

                // SpaceBetween pushes the quantity to the far end, opposite the prices.
                TextQuantity(quantity = quantity, onClick = onQuantityClick)
            }

            // The toggle's expanded flag mirrors the one that drives the animated panel in
            // CartProduct, so the two stay in step.
            if (hasWarranties) {
                Warranties(
                    modifier = Modifier.padding(top = 8.dp),
                    expanded = isWarrantiesExpanded,
                    onClick = onWarrantiesClick
                )
            }
        }
    }
}

/** The colour behind a row, uncovered while its actions are swiped open. */
@Composable
internal fun actionsBackgroundColor() = LocalTPColors.current.backgroundSecondary
