/*
 * Draws one product card of a two-column listing grid and sends every tap back to the caller
 * through the callbacks it is given. InnovationPreview places the card inside outer padding chosen
 * from the item's grid index, stacks the image, brand, name and prices in a column, and overlays
 * one action button in the bottom-end corner. The private CartButton, CartButtonLoading and
 * SubscribeButton draw that button from flags on the item. The card holds no state of its own
 * beyond remembered interaction sources, so favorite, cart and subscription changes show only once
 * the caller passes in an updated item.
 */
package ru.ixvaza.innovationcenter.listing.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import icons.Icons
import innovationlisting.ListingProductItem as ListingItem
import formatting.formatPrice
import resources.AnimationRes
import resources.InfoIcons
import ru.ixvaza.common.model.CartStatusEnum
import ru.ixvaza.common.model.product.pickImageUrl
import ru.ixvaza.common.model.product.v2.pickDisplayPrice
import ru.ixvaza.compose.components.icon.LottieIcon
import ru.ixvaza.compose.components.loader.DotsLoading
import ru.ixvaza.compose.components.utils.imagePainter
import extensions.toDisplayText
import ru.ixvaza.compose.theme.AppTheme

/**
 * The index only sets the outer padding; each callback receives the same item the card was drawn
 * from.
 */
@Composable
fun InnovationPreview(
    modifier: Modifier,
    item: ListingItem,
    index: Int,
    onClick: (ListingItem) -> Unit,
    onProductFavoriteClick: (ListingItem) -> Unit,
    onProductCartClick: (ListingItem) -> Unit,
    onProductSubscribeClick: (ListingItem) -> Unit,
    onPriceInfoClick: (ListingItem) -> Unit
) {
    val product = item.product
    // Even indexes fall in the left column, so index 0 is left and index 3 is right.
    val isLeftColumn = index % 2 == 0
    // Only indexes 0 and 1 form the first row, which gets no top padding.
    val isTopRow = index < 2

    // Outer edges get 16dp and inner edges 8dp. Index 0 gets start 16, top 0 and end 8, and index
    // 3 gets start 8, top 8 and end 16. Two neighbouring cards therefore leave 8 + 8 = 16dp
    // between them, matching the outer margins.
    val startPadding = 16.dp
    val startPadding2 = 8.dp
    val endPadding2 = 8.dp
    val endPadding = 16.dp
    val topPadding = 0.dp
    val topPadding2 = 8.dp
    val bottomPadding = 8.dp

    // This outer Box lets the action button be drawn over the card column rather than inside its
    // flow.
    Box(
        modifier = modifier
            .background(AppTheme.colors.surface)
            .padding(
                start = if (isLeftColumn) startPadding else startPadding2,
                top = if (isTopRow) topPadding else topPadding2,
                end = if (isLeftColumn) endPadding2 else endPadding,
                bottom = bottomPadding
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // Passing a null indication makes the whole card respond to taps without a ripple.
        Column(
            modifier = Modifier
                .wrapContentHeight()
                .clip(RoundedCornerShape(14.dp))
                .background(AppTheme.colors.cardBackground)
                .padding(bottom = 16.dp)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = { onClick(item) }
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The square image area is inset 4dp from the card and clipped to the same 14dp
            // radius.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(1f)
                    .padding(4.dp)
                    .clip(RoundedCornerShape(14.dp))
                    .background(AppTheme.colors.secondary),
                contentAlignment = Alignment.Center
            ) {
                // The favorite animation plays only while the item is marked favorite, and tapping
                // it only calls back without changing any state here.
                LottieIcon(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(top = 8.dp)
                        .padding(end = 8.dp),
                    playing = item.isFavorite,
                    resId = AnimationRes.value,
                    onClick = { onProductFavoriteClick(item) }
                )

                // The image is a fixed 96dp tall and scaled to fill that height, centred in the
                // square area.
                AsyncImage(
                    model = imagePainter(product.pickImageUrl()),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(96.dp),
                    contentScale = ContentScale.FillHeight
                )
            }

            Text(
                text = toDisplayText(product.brand.name),
                modifier = Modifier
                    .padding(horizontal = 12.dp)
                    .padding(top = 8.dp),
                color = AppTheme.colors.textPrimary,
                maxLines = 1,
                style = AppTheme.typography.brand
            )

            // Falls back to the full name when the default name is empty. minLines = 2 keeps
            // one-line names the same height as two-line ones, so prices line up across the row.
            Text(
                text = product.name.default.ifEmpty { product.name.full },
                modifier = Modifier
                    .padding(horizontal = 12.dp)
                    .padding(top = 4.dp),
                color = AppTheme.colors.secondary,
                maxLines = 2,
                minLines = 2,
                style = AppTheme.typography.name
            )

            Spacer(modifier = Modifier.height(8.dp))

            val oldPrice = product.price.old
            // A crossed-out old price is shown only when it is positive; zero means there is no
            // discount.
            if (oldPrice > 0) {
                // IntrinsicSize.Min gives the row the height of the old-price text, so the info
                // box can take exactly that height.
                Row(
                    modifier = Modifier.height(IntrinsicSize.Min),
                    horizontalArrangement = Arrangement.Start
                ) {
                    Text(
                        text = formatPrice(oldPrice, AppTheme.typography.brand),
                        modifier = Modifier
                            .padding(start = 12.dp, end = 4.dp),
                        color = AppTheme.colors.textPrimary,
                        style = AppTheme.typography.brand,
                        textDecoration = TextDecoration.LineThrough
                    )

                    // fillMaxHeight with matchHeightConstraintsFirst makes this tap target a
                    // square as tall as the price text, larger than the 10dp icon inside it.
                    Box(
                        modifier = Modifier
                            .fillMaxHeight()
                            .aspectRatio(1f, matchHeightConstraintsFirst = true)
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                                onClick = { onPriceInfoClick(item) }
                            ),
                        contentAlignment = Alignment.CenterStart
                    ) {
                        Image(
                            imageVector = ImageVector.vectorResource(InfoIcons.info),
                            contentDescription = null,
                            modifier = Modifier.size(10.dp),
                            contentScale = ContentScale.Inside
                        )
                    }
                }
            } else {
                // Fills the old-price slot with a text line of the same style and padding, so rows
                // keep their positions in cards without a discount.
                Text(
                    text = "",
                    modifier = Modifier
                        .padding(start = 12.dp, end = 4.dp),
                    style = AppTheme.typography.brand
                )
            }

            // Takes any leftover column height, pushing the current price to the card's bottom
            // when the card is given more height than its content needs.
            Spacer(modifier = Modifier.weight(1f))

            // pickDisplayPrice decides which price value is shown.
            Text(
                text = formatPrice(product.price.pickDisplayPrice(), AppTheme.typography.price),
                modifier = Modifier
                    .padding(horizontal = 12.dp)
                    .padding(top = 4.dp),
                color = AppTheme.colors.secondary,
                style = AppTheme.typography.price
            )
        }

        // Sits 12dp from the bottom and end edges, on top of the card column, with a fixed 36dp
        // size matching the buttons.
        Box(
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .padding(end = 12.dp)
                .padding(bottom = 12.dp)
                .size(36.dp)
        ) {
            // The branches are checked in order and only the first match is drawn; when no flag is
            // set, the corner stays empty.
            when {
                // Preorderable items take priority, so the cart button is hidden even if the cart
                // is also available.
                item.product.isPreorderable -> {
                    SubscribeButton(
                        subscribed = item.isSubscribed,
                        onClick = { onProductSubscribeClick(item) }
                    )
                }

                // Subscribable items get the same button and callback as preorderable ones.
                item.product.isSubscribable -> {
                    SubscribeButton(
                        subscribed = item.isSubscribed,
                        onClick = { onProductSubscribeClick(item) }
                    )
                }

                item.product.isCartAvailable -> {
                    // While the cart request is loading, a non-clickable loader replaces the
                    // button, so repeated taps cannot fire.
                    if (item.cartStatus == CartStatusEnum.LOADING) {
                        CartButtonLoading()
                    } else {
                        CartButton(
                            inCart = item.cartStatus == CartStatusEnum.IN_CART,
                            onClick = { onProductCartClick(item) }
                        )
                    }
                }
            }
        }
    }
}

/**
 * An item that is in the cart shows an outlined ring with a filled icon. Otherwise it shows a
 * filled circle with an outline icon.
 */
@Composable
private fun CartButton(inCart: Boolean, onClick: () -> Unit) {
    val icon = if (inCart) Icons.cartFilled else Icons.cartOutline
    val interactionSource = remember { MutableInteractionSource() }
    // The 18dp corner radius on a 36dp box draws a full circle.
    val border = if (inCart) {
        Modifier.border(1.dp, AppTheme.colors.primary, RoundedCornerShape(18.dp))
    } else {
        Modifier.background(AppTheme.colors.primary, RoundedCornerShape(18.dp))
    }

    // The click handler comes before the border and the 8dp padding, so the whole 36dp circle
    // responds to taps while the icon draws at 20dp.
    Icon(
        imageVector = ImageVector.vectorResource(icon),
        contentDescription = null,
        modifier = Modifier
            .size(36.dp)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = onClick
            )
            .then(border)
            .padding(8.dp),
        tint = if (inCart) AppTheme.colors.primary else AppTheme.colors.secondary
    )
}

/**
 * Uses the same 36dp filled circle as an empty cart button, so switching to the loader does not
 * shift the layout.
 */
@Composable
private fun CartButtonLoading() {
    Box(
        modifier = Modifier
            .size(36.dp)
            .background(AppTheme.colors.primary, RoundedCornerShape(18.dp)),
        contentAlignment = Alignment.Center
    ) {
        DotsLoading(
            size = 4.dp,
            spacing = 6.dp
        )
    }
}

/**
 * Mirrors CartButton in the accent colour, but keeps one icon in both states, so only the
 * ring-or-fill shape and the tint show the subscribed state.
 */
@Composable
private fun SubscribeButton(subscribed: Boolean, onClick: () -> Unit) {
    val icon = Icons.subscribe
    val interactionSource = remember { MutableInteractionSource() }
    // The subscribed state draws an accent outline, and the unsubscribed state draws a filled
    // accent circle.
    val border = if (subscribed) {
        Modifier.border(1.dp, AppTheme.colors.accent, RoundedCornerShape(18.dp))
    } else {
        Modifier.background(AppTheme.colors.accent, RoundedCornerShape(18.dp))
    }

    // The tint is accent when subscribed, so the icon stays visible against the plain outline, and
    // secondary when unsubscribed, so it contrasts with the accent fill.
    Icon(
        imageVector = ImageVector.vectorResource(icon),
        contentDescription = null,
        modifier = Modifier
            .size(36.dp)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = onClick
            )
            .then(border)
            .padding(8.dp),
        tint = if (subscribed) AppTheme.colors.accent else AppTheme.colors.secondary
    )
}
