/*
 * Lays out one medium product tile in a column and hands every tap back to the caller. The tile
 * holds no state: favourite, compare, subscription and cart status come in as arguments and change
 * only when the caller recomposes the tile with new ones.
 */
package ru.ixvaza.compose.components.productpreview

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import content.ContentVisibility
import ru.ixvaza.common.model.CartStatusEnum
import ru.ixvaza.common.model.product.ListingProduct
import ru.ixvaza.common.model.product.v2.ProductV2Label
import ru.ixvaza.common.model.product.v2.pickDisplayPrice
import ru.ixvaza.common.model.product.v2.pickFallbackPrice
import ru.ixvaza.compose.components.price.BlockPriceCartStatus
import ru.ixvaza.compose.components.price.BlockPriceM
import ru.ixvaza.compose.components.utils.imagePainter
import ru.ixvaza.compose.theme.AppTheme

/**
 * The medium product tile of a list (the favourites screen): labels, photo, name, and the M price
 * block with the compare and favourite icons, the cart or subscribe button and the price info.
 */
@Composable
fun ProductPreviewM(
    modifier: Modifier = Modifier,
    product: ListingProduct,
    isFavorite: Boolean,
    isCompared: Boolean,
    isSubscribed: Boolean,
    cartStatus: CartStatusEnum,
    onClick: () -> Unit,
    onFavoriteClick: () -> Unit,
    onCompareClick: () -> Unit,
    onCartClick: () -> Unit,
    onSubscribeClick: () -> Unit,
    onLabelClick: (ListingProduct, ProductV2Label) -> Unit,
    onPriceInfoClick: () -> Unit,
) {
    // Read once, then used both as the shown price and to decide whether the price row is visible.
    val fallbackPrice = product.price.pickFallbackPrice()
    // Padding comes before clip, background and clickable, so the 16 dp margins stay outside the
    // rounded, tappable card.
    Column(
        modifier = modifier
            .padding(horizontal = 16.dp)
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(AppTheme.colors.backgroundLight)
            .clickable(onClick = onClick),
    ) {
        Spacer(Modifier.height(8.dp))
        // Each badge tap is reported together with the product, so one callback serves every tile.
        Badges(
            badgeList = product.labels,
            modifier = Modifier.padding(horizontal = 16.dp),
            onBadgeClick = { onLabelClick(product, it) },
        )
        // An empty media list passes null to imagePainter.
        AsyncImage(
            model = imagePainter(product.media.firstOrNull()?.src),
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp)
                .height(160.dp),
        )
        Text(
            text = product.name.default,
            modifier = Modifier.padding(horizontal = 16.dp),
            color = AppTheme.colors.textPrimary,
            maxLines = 2,
            style = AppTheme.typography.body,
        )
        // In the price block, oldPrice takes the display price and price takes the fallback price.
        // Any value of 0 or less becomes null, and a fallback of 0 also hides the price row. For
        // example, display 1000 and fallback 0 give oldPrice 1000, price null and no price row.
        // The primary button follows isCartAvailable, and the bonus and secondary button are
        // always off.
        Spacer(Modifier.height(8.dp))
        // A product that can't be bought but can be awaited shows the subscribe button in place of
        // the cart button.
        BlockPriceM(
            oldPrice = product.price.pickDisplayPrice().takeIf { it > 0 },
            price = fallbackPrice.takeIf { it > 0 },
            contentVisibility = ContentVisibility(
                hasPrice = product.isPriceVisible,
                hasBonus = false,
                hasSecondaryButton = false,
                hasPrimaryButton = product.isCartAvailable,
                isPriceRowVisible = fallbackPrice > 0,
                isIconsVisible = true,
                isSubscribeButtonVisible = !product.isCartAvailable && product.isSubscribable,
            ),
            isFirstIconActive = isCompared,
            isSecondIconActive = isFavorite,
            isSubscribed = isSubscribed,
            cartStatus = when (cartStatus) {
                // Only IN_CART and LOADING map across; every other status shows as NOT_IN_CART.
                CartStatusEnum.IN_CART -> BlockPriceCartStatus.IN_CART
                CartStatusEnum.LOADING -> BlockPriceCartStatus.LOADING
                else -> BlockPriceCartStatus.NOT_IN_CART
            },
            onFirstIconClick = onCompareClick,
            onSecondIconClick = onFavoriteClick,
            onCartClick = onCartClick,
            onSubscribeClick = onSubscribeClick,
            onInfoClick = onPriceInfoClick,
        )
    }
}
