/*
 * Renders a product from a sold order as a preview card. PreviewM takes the ShortProduct out of
 * the SoldProductItem and derives its labels, first image URL, mapped status, card model and shown
 * price. It passes these, with the item's favorite, loading and cart flags, to
 * drawProductPreviewContent. Each callback is wrapped so the caller gets back the product, or its
 * article for subscribe.
 */
package ru.ixvaza.profile.orders.presentation.soldProductCard.compose

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import imageurl.toImageUrl
import productcard.ProductCardModel
import ru.ixvaza.common.model.product.ShortProduct
import ru.ixvaza.common.model.product.isShowBonuses
import ru.ixvaza.common.model.product.isShowCart
import ru.ixvaza.common.model.product.isShowCredit
import ru.ixvaza.common.model.product.isShowOldPrice
import ru.ixvaza.common.model.product.isShowPrice
import ru.ixvaza.common.model.product.isShowSubscribe
import ru.ixvaza.common.model.product.v2.ProductV2Label
import ru.ixvaza.common.model.product.v2.pickDisplayPrice
import ru.ixvaza.compose.components.productpreview.drawProductPreviewContent
import soldproducts.SoldProductItem
import statusmapping.mapProductStatus

@Composable
fun PreviewM(
    productItem: SoldProductItem,
    onClick: (ShortProduct) -> Unit,
    onFavoriteClick: (ShortProduct) -> Unit,
    onCompareClick: (ShortProduct) -> Unit,
    onCartClick: (ShortProduct) -> Unit,
    onSubscribeClick: (String) -> Unit,
    onLabelClick: (ShortProduct, ProductV2Label) -> Unit,
    onPriceInfoClick: (ShortProduct) -> Unit
) {
    // The product drives the content, while the per-item state such as favorite, compare loading
    // and cart status comes from productItem itself.
    val p = productItem.product

    val labels = remember(p.labels) { p.labels }
    // Only the first media entry is used; with no media or a null src the URL falls back to an
    // empty string through orEmpty.
    val imageUrl = remember(p.media) { p.media.firstOrNull()?.src?.toImageUrl().orEmpty() }
    // Keyed on the raw status so the mapping reruns only when the status value changes.
    val status = remember(p.status) { mapProductStatus(p.status) }
    // Keyed on the whole product, so any change to p rebuilds the card model.
    val model = remember(p) { p.toCardModel() }
    // The card model decides whether the regular price is shown as is or the display price is picked
    val price: Int = if (model.useRegularPrice) {
        p.price.regular
    } else {
        pickDisplayPrice(p.price)
    }

    val hPadding = 16.dp

    drawProductPreviewContent(
        modifier = Modifier
            .padding(horizontal = hPadding),
        status = status,
        section = p.section.name,
        name = p.name.text,
        url = imageUrl,
        isFavorite = productItem.isFavorite,
        isPriceActionInProgress = productItem.isPriceActionInProgress,
        isLoadingCompare = productItem.isLoadingCompare,
        cartStatus = productItem.cartStatus,
        labels = labels,
        model = model,
        price = price,
        priceOld = p.price.old,
        isPlaceholder = false,
        onCardClick = { onClick(p) },
        onFavoriteClick = { onFavoriteClick(p) },
        onCompareClick =  { onCompareClick(p) },
        onCartClick = { onCartClick(p) },
        onSubscribeClick = { onSubscribeClick(p.article) },
        onLabelClick = { onLabelClick(p, it) },
        onPriceInfoClick = { onPriceInfoClick(p) },
    )
}

/**
 * Copies the product's visibility checks into the card model. The action hint is always enabled
 * regardless of the product.
 */
fun ShortProduct.toCardModel(): ProductCardModel = ProductCardModel(
    isShowPrice = isShowPrice(),
    isShowOldPrice = isShowOldPrice(),
    isShowBonuses = isShowBonuses(),
    isShowActionHint = true,
    isShowCart = isShowCart(),
    isShowSubscribe = isShowSubscribe(),
    isShowCredit = isShowCredit(),
)
