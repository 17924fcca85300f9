/*
 * Builds the entries of a lazy list for a paged catalog: section headers, product cards in one of
 * three preview sizes, and single full-width loader and retry rows. productItems reads each entry
 * of LazyPagingItems and picks a stable key and a content type for it. It then draws either a
 * Header or the product preview that matches previewSize, passing the listing's click callbacks on
 * to that preview.
 */
package ru.ixvaza.app.presentation.catalog.listing

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.itemContentType
import androidx.paging.compose.itemKey
import catalog.CatalogItem
import ru.ixvaza.compose.components.paging.PagingLoader
import ru.ixvaza.compose.components.paging.PagingRetry
import ru.ixvaza.compose.components.productpreview.ListingProduct
import ru.ixvaza.compose.components.productpreview.PreviewSize
import ru.ixvaza.compose.components.productpreview.PreviewSize.L
import ru.ixvaza.compose.components.productpreview.PreviewSize.M
import ru.ixvaza.compose.components.productpreview.PreviewSize.XL
import ru.ixvaza.compose.components.productpreview.ProductPreviewL
import ru.ixvaza.compose.components.productpreview.ProductPreviewM
import ru.ixvaza.compose.components.productpreview.ProductPreviewXLForProduct
import ru.ixvaza.compose.theme.LocalTPColors
import ru.ixvaza.compose.theme.LocalTPTypography

/**
 * Needs LazyItemScope for fillParentMaxWidth, so it can only be called inside an item block. Every
 * header except the one at index 0 gets 10.dp of extra top space, which keeps the list's first row
 * flush with the top edge.
 */
@Composable
fun LazyItemScope.Header(index: Int, @StringRes titleRes: Int) {
    Box(
        modifier = Modifier
            .fillParentMaxWidth()
            .padding(top = if (index != 0) 10.dp else 0.dp)
            .padding(horizontal = 16.dp)
    ) {
        Text(
            text = stringResource(titleRes),
            color = LocalTPColors.current.textPrimary,
            style = LocalTPTypography.current.title
        )
    }
}

/**
 * The fixed content types "pagingLoader" and "pagingRetry" keep these rows from sharing recycled
 * compositions with header or product rows.
 */
fun LazyListScope.addPagingLoader() = item(
    contentType = "pagingLoader"
) { PagingLoader(Modifier.fillParentMaxWidth()) }

/**
 * The retry row passes onClick on unchanged, so whatever retry action the caller supplies runs
 * directly from PagingRetry.
 */
fun LazyListScope.pagingRetryItem(onClick: () -> Unit) =
    item(contentType = "pagingRetry") { PagingRetry(Modifier.fillParentMaxWidth(), onClick) }

/**
 * The previewSize is fixed for the whole call, so changing the card size means calling this again
 * with a new value. The callbacks taking an Int pass along an index supplied by the preview
 * component.
 */
internal fun LazyListScope.productItems(
    catalogItems: LazyPagingItems<CatalogItem>,
    previewSize: PreviewSize,
    onProductClick: (ListingProduct) -> Unit,
    onProductFavoriteClick: (ListingProduct) -> Unit,
    onProductCompareClick: (ListingProduct) -> Unit,
    onProductCartClick: (ListingProduct) -> Unit,
    onProductSubscribeClick: (ListingProduct) -> Unit,
    onProductLabelClick: (ListingProduct, Int) -> Unit,
    onProductImageClick: (ListingProduct, Int) -> Unit,
    onProductPriceInfoClick: (ListingProduct) -> Unit,
    onAdditionalClick: (ListingProduct) -> Unit
) {
    // Keys must be unique within the list. Headers are keyed by their string resource id and
    // products by product.id, so two headers with the same title, or one product id appearing
    // twice, would clash. For entries that are not loaded yet, paging-compose's itemKey falls back
    // to a placeholder key based on the index.
    items(
        count = catalogItems.itemCount,
        key = catalogItems.itemKey { item ->
            when (item) {
                is CatalogItem.Header -> item.titleRes
                is CatalogItem.Product -> item.product.id
            }
        },
        contentType = catalogItems.itemContentType { item ->
            when (item) {
                is CatalogItem.Header -> "productHeader"
                is CatalogItem.Product -> when (previewSize) {
                    // Each preview size has its own content type, so a recycled M layout is never
                    // reused for an L or XL card after previewSize changes.
                    M -> "productM"
                    L -> "productL"
                    XL -> "productXL"
                }
            }
        }
    ) { index ->
        when (val item = catalogItems[index]) {
            is CatalogItem.Product -> when (previewSize) {
                // Only the M preview receives onProductClick itself.
                M -> ProductPreviewM(
                    product = item.product,
                    name = item.name,
                    image = item.image,
                    rating = item.rating,
                    priceInfos = item.priceInfos,
                    onProductClick = onProductClick,
                    onFavoriteClick = onProductFavoriteClick,
                    onCompareClick = onProductCompareClick,
                    onCartClick = onProductCartClick,
                    onSubscribeClick = onProductSubscribeClick,
                    onLabelClick = onProductLabelClick,
                    onPriceInfoClick = onProductPriceInfoClick
                )
                // The L preview gets onProductImageClick in its onProductClick slot, so a tap
                // there reports the product together with an Int.
                L -> ProductPreviewL(
                    product = item.product,
                    name = item.name,
                    image = item.image,
                    rating = item.rating,
                    priceInfos = item.priceInfos,
                    onProductClick = onProductImageClick,
                    onFavoriteClick = onProductFavoriteClick,
                    onCompareClick = onProductCompareClick,
                    onCartClick = onProductCartClick,
                    onSubscribeClick = onProductSubscribeClick,
                    onLabelClick = onProductLabelClick,
                    onPriceInfoClick = onProductPriceInfoClick
                )
                // Only the XL preview takes onAdditionalClick, passed as onSpecificationClick; the
                // other sizes ignore it.
                XL -> ProductPreviewXLForProduct(
                    product = item.product,
                    name = item.name,
                    image = item.image,
                    rating = item.rating,
                    priceInfos = item.priceInfos,
                    onProductClick = onProductImageClick,
                    onFavoriteClick = onProductFavoriteClick,
                    onCompareClick = onProductCompareClick,
                    onCartClick = onProductCartClick,
                    onSubscribeClick = onProductSubscribeClick,
                    onLabelClick = onProductLabelClick,
                    onPriceInfoClick = onProductPriceInfoClick,
                    onSpecificationClick = onAdditionalClick
                )
            }
            is CatalogItem.Header -> Header(index, item.titleRes)
            // A placeholder draws nothing, so its slot stays empty until the page arrives and the
            // entry recomposes as a header or product.
            null -> Unit
        }
    }
}
