/*
 * Renders a gift item in the cart listing as a swipeable row with hidden favorite and change
 * actions, followed by a warranties pager that slides open and closed. CartGift holds the swipe
 * state and the expansion transition, and passes plain values and callbacks down to the private
 * CartPresentInner, which draws the image, name, gift price label, quantity and warranties toggle.
 * Every click goes to a caller lambda and nothing here changes the data. Expansion therefore
 * changes only when the caller recomposes with a warranties value whose isExpanded flag differs.
 * The content's trailing corners are rounded as the swipe progress grows.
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
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import dimens.ProductDimens
import resources.R
import ru.ixvaza.cart.compose.CartWarranties
import ru.ixvaza.cart.compose.common.TextQuantity
import ru.ixvaza.cart.model.CartListingUI
import ru.ixvaza.compose.components.swipetoshowactions.TPSwipeToShowActions
import ru.ixvaza.compose.components.swipetoshowactions.TPSwipeToShowActionsState
import ru.ixvaza.compose.components.swipetoshowactions.rememberTPSwipeToShowActionsState
import ru.ixvaza.compose.components.text.OldPrice
import ru.ixvaza.compose.components.utils.imagePainter
import ru.ixvaza.compose.theme.LocalTPColors
import ru.ixvaza.compose.theme.LocalTPTypography

/**
 * The state parameter defaults to a freshly remembered swipe state; passing one in lets the caller
 * read or reset the reveal from outside.
 */
@Composable
fun CartGift(
    modifier: Modifier = Modifier,
    state: TPSwipeToShowActionsState = rememberTPSwipeToShowActionsState(),
    image: String,
    name: String,
    oldPrice: Int? = null,
    quantity: Int,
    isFavorite: Boolean,
    warranties: CartListingUI.Product.Warranties?,
    onProductClick: () -> Unit,
    onFavoriteClick: () -> Unit,
    onChangeClick: () -> Unit,
    onQuantityClick: () -> Unit,
    onWarrantiesClick: () -> Unit,
    onWarrantyClick: (String) -> Unit,
    onWarrantyCartClick: (String) -> Unit,
) {
    // Only the first warranty group is shown. A null warranties value, an empty groups list or a
    // null first group all give an empty list.
    val warrantiesList = warranties?.groups.orEmpty().getOrNull(0)?.warranties.orEmpty()
    Column(modifier = modifier) {
        TPSwipeToShowActions(
            modifier = Modifier.background(color = actionButtonsBackgroundColor()),
            state = state,
            content = {
                // The trailing corners get rounded as the actions are revealed
                val cornersShape by remember {
                    // derivedStateOf reads state.progress, so the shape is rebuilt only when the
                    // progress value changes. Reading it directly in composition would recompose
                    // this content on every swipe frame.
                    derivedStateOf {
                        // At progress 0 the radius is 0 and the corners are square. At progress
                        // 0.5 they get half of ProductDimens.cornerRadius.
                        val borderSize = ProductDimens.cornerRadius * state.progress
                        RoundedCornerShape(
                            topStart = 0.dp,
                            topEnd = borderSize,
                            bottomEnd = borderSize,
                            bottomStart = 0.dp,
                        )
                    }
                }
                CartPresentInner(
                    modifier = Modifier.clip(shape = cornersShape),
                    image = image,
                    name = name,
                    oldPrice = oldPrice,
                    quantity = quantity,
                    hasWarranties = warranties != null,
                    isExpanded = warranties?.isExpanded == true,
                    onProductClick = onProductClick,
                    onQuantityClick = onQuantityClick,
                    onWarrantiesClick = onWarrantiesClick,
                )
            },
            actions = {
                Row(
                    modifier = Modifier.height(IntrinsicSize.Max),
                ) {
                    // Both buttons take weight 1f, so they split the actions row evenly. The Row's
                    // IntrinsicSize.Max height stretches them to the height of the taller one.
                    CartProductActionButtons(
                        modifier = Modifier.weight(1f),
                        isFavorite = isFavorite,
                        onClick = onFavoriteClick,
                    )
                    // The change button sits last, at the trailing edge of the revealed area.
                    ChangeIcon(
                        modifier = Modifier.weight(1f),
                        onClick = onChangeClick,
                    )
                }
            }
        )
        // The page-count lambda is remembered against warrantiesList, so a new list gives the
        // pager a lambda that reads the new size. The pager state itself is kept across
        // recompositions.
        val warrantiesScrollState = rememberPagerState(pageCount = remember(warrantiesList) { { warrantiesList.size } })
        // The transition starts at the current flag, so the first composition shows the section at
        // its end state with no animation.
        val isExpanded = remember { MutableTransitionState(warranties?.isExpanded == true) }
        // Setting targetState on every recomposition makes AnimatedVisibility animate toward the
        // latest flag. A null warranties value counts as collapsed.
        isExpanded.targetState = warranties?.isExpanded == true
        // Both enter and exit are anchored to the bottom edge.
        AnimatedVisibility(
            visibleState = isExpanded,
            enter = expandVertically(expandFrom = Alignment.Bottom),
            exit = shrinkVertically(shrinkTowards = Alignment.Bottom),
        ) {
            // The pager gets the possibly empty list. It is hidden unless isExpanded is true,
            // which needs warranties to be non-null.
            CartWarranties(
                modifier = Modifier.fillMaxWidth(),
                warranties = warrantiesList,
                pagerState = warrantiesScrollState,
                onWarrantyClick = onWarrantyClick,
                onWarrantyCartClick = onWarrantyCartClick,
            )
        }
    }
}

/**
 * Draws the product surface. The modifier passed in carries the corner clip from the swipe
 * progress, and it is applied before the background so the surface color is clipped too.
 */
@Composable
private fun CartPresentInner(
    modifier: Modifier = Modifier,
    image: String,
    name: String,
    oldPrice: Int?,
    quantity: Int,
    hasWarranties: Boolean,
    isExpanded: Boolean,
    onProductClick: () -> Unit,
    onQuantityClick: () -> Unit,
    onWarrantiesClick: () -> Unit,
) {
    // The interaction source is remembered so the ripple keeps its press state across
    // recompositions.
    val interactionSource = remember { MutableInteractionSource() }
    Row(
        modifier = modifier
            .background(color = LocalTPColors.current.surface)
            .clickable(
                interactionSource = interactionSource,
                indication = rememberRipple(),
                onClick = onProductClick
            )
            .padding(16.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        AsyncImage(
            model = imagePainter(image),
            contentDescription = "product image",
            modifier = Modifier.size(ProductDimens.imageSize),
        )
        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Text(
                text = name,
                color = LocalTPColors.current.textPrimary,
                style = LocalTPTypography.current.body,
            )
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // With an old price, that price is stacked above the gift price label; without
                // one, only the label is drawn. The label text is the same in both branches.
                if (oldPrice != null) {
                    Column {
                        // The old price is drawn unstruck and with an empty click handler, so
                        // tapping it does nothing.
                        OldPrice(price = oldPrice, isStriked = false, onClick = {})
                        Text(
                            text = stringResource(R.string.cart_gift_price),
                            color = LocalTPColors.current.textPrimary,
                            style = LocalTPTypography.current.caption,
                        )
                    }
                } else {
                    Text(
                        text = stringResource(R.string.cart_gift_price),
                        color = LocalTPColors.current.textPrimary,
                        style = LocalTPTypography.current.caption,
                    )
                }
                // Sits at the row's end opposite the price because of SpaceBetween. Tapping it
                // only calls onQuantityClick.
                TextQuantity(quantity = quantity, onClick = onQuantityClick)
            }
            // The toggle appears only when warranties is non-null. The expanded flag only sets how
            // the toggle looks, and clicks are forwarded so the caller can flip it.
            if (hasWarranties) {
                Warranties(
                    modifier = Modifier.padding(top = 8.dp),
                    expanded = isExpanded,
                    onWarrantiesClick = onWarrantiesClick,
                )
            }
        }
    }
}
