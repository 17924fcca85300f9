/*
 * Draws a large product preview card in Compose. The card is a clickable, rounded column with
 * badges and compare/favorite toggles at the top, a swipeable image pager with a page indicator,
 * then a centered category, name, optional description, status and price block. The first overload
 * takes plain values and a caller-owned pager state. The second maps a ListingProduct into those
 * values, remembers derived data per product, creates the pager state and wraps every callback so
 * it also carries the product. The showSubscribeButton flag switches the card between a light and
 * a dark look.
 */
package ru.ixvaza.compose.components.productpreview

import androidx.compose.foundation.ExperimentalFoundationApi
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import coil.compose.AsyncImage

import icons.LottieIcons

import mapper.blockPriceContentVisibility
import mapper.toButtonVisibility
import mapper.toProductStatus

import pricevisibility.BlockPriceContentVisibility

import productstatus.ProductStatus

import ru.ixvaza.common.model.CartStatusEnum
import ru.ixvaza.common.model.product.ListingProduct
import ru.ixvaza.common.model.product.images
import ru.ixvaza.common.model.product.v2.ProductV2Label
import ru.ixvaza.common.model.product.v2.vatPriceFrom
import ru.ixvaza.common.model.product.v2.vatPriceTo
import ru.ixvaza.compose.components.icon.LottieIcon
import ru.ixvaza.compose.components.pager.PagerIndicator
import ru.ixvaza.compose.components.price.BlockPriceL
import ru.ixvaza.compose.components.status.ProductStatus
import ru.ixvaza.compose.components.utils.getData

import ru.ixvaza.compose.theme.AppTheme

/**
 * Stateless variant: every value comes from parameters, and the pager state belongs to the caller.
 * The pager's page count must not exceed images.size, because each page index is used directly as
 * an index into images.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ProductPreviewL(
    modifier: Modifier = Modifier,
    status: ProductStatus,
    category: String,
    name: String,
    description: String,
    images: List<String>,
    imagePagerState: PagerState,

    isFavorite: Boolean,
    isCompared: Boolean,
    isSelected: Boolean,
    cartStatus: CartStatusEnum,

    listLabels: List<ProductV2Label>? = emptyList(),
    blockPriceContentVisibility: BlockPriceContentVisibility,
    priceFrom: Int?=null,
    priceTo: Int?=null,
    showSubscribeButton: Boolean = false,

    onClick: () -> Unit,
    onFavoriteClick: () -> Unit = {},
    onCompareClick: () -> Unit = {},
    onCartClick: () -> Unit = {},
    onSubscribeClick: () -> Unit = {},
    onLabelClick: (label: ProductV2Label) -> Unit = { },
    onPriceInfoClick: () -> Unit = {},
) {
    // In this function the flag only picks colors: true gives a dark background, light name text
    // and isDark for the indicator and price block. It is not forwarded as a visibility switch.
    val backgroundColor = when (showSubscribeButton) {
        true -> AppTheme.colors.backgroundDark
        false -> AppTheme.colors.backgroundLight
    }
    val nameTextColor = when (showSubscribeButton) {
        true -> AppTheme.colors.backgroundLight
        false -> AppTheme.colors.textPrimary
    }
    // Clip comes before background and clickable, so both the fill and the ripple follow the 16dp
    // rounded corners rather than the rectangular bounds.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(color = backgroundColor)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(),
                onClick = onClick
            )
    ) {
        Spacer(modifier = Modifier.height(8.dp))
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 10.dp, end = 16.dp)
        ) {
            // Weight 1f gives the badges all width left after the two icons and the 16dp gap,
            // which keeps the icons pinned to the row's end whatever the badge count.
            Box(
                modifier = Modifier.weight(1f),
                contentAlignment = Alignment.TopStart
            ) {
                BadgesL(
                    labels = listLabels,
                    onLabelClick = onLabelClick
                )
            }
            // Both toggles are centered vertically in the row, so a tall badge area does not push
            // them to the top.
            LottieIcon(
                modifier = Modifier.align(Alignment.CenterVertically),
                isChecked = isCompared,
                icon = LottieIcons.compare,
                onClick = onCompareClick,
            )
            Spacer(modifier = Modifier.width(16.dp))
            LottieIcon(
                modifier = Modifier.align(Alignment.CenterVertically),
                isChecked = isFavorite,
                icon = LottieIcons.favorite,
                onClick = onFavoriteClick
            )
        }
        Spacer(modifier = Modifier.height(6.dp))
        // Each page indexes images by its page number, so a page count larger than the list
        // throws. Images are laid out at a fixed 240dp height with FillHeight, which scales them
        // to that height while keeping their aspect ratio.
        HorizontalPager(
            state = imagePagerState,
            modifier = Modifier
                .fillMaxWidth()
        ) { page ->
            AsyncImage(
                model = getData(images[page]),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(240.dp),
                contentScale = ContentScale.FillHeight
            )
        }
        Spacer(modifier = Modifier.height(8.dp))
        // The indicator reads the same pager state as the pager above, so its active dot follows
        // swipes. Its dot count comes from images.size.
        PagerIndicator(
            pagerState = imagePagerState,
            pageQty = images.size,
            modifier = Modifier
                .fillMaxWidth(),
            isDark = showSubscribeButton
        )
        Spacer(modifier = Modifier.height(12.dp))
        Text(
            text = category,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            color = AppTheme.colors.textSecondary,
            textAlign = TextAlign.Center,
            style = AppTheme.typography.caption
        )
        Spacer(modifier = Modifier.height(6.dp))
        Text(
            text = name,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            color = nameTextColor,
            textAlign = TextAlign.Center,
            style = AppTheme.typography.title
        )
        Spacer(modifier = Modifier.height(6.dp))
        // An empty description skips both the text and its trailing spacer, so the name is
        // followed directly by the 6dp spacer and then the status. The ListingProduct overload
        // always passes an empty string here.
        if (description.isNotEmpty()) {
            Text(
                text = description,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                color = AppTheme.colors.textSecondary,
                textAlign = TextAlign.Center,
                style = AppTheme.typography.body
            )
            Spacer(modifier = Modifier.height(6.dp))
        }
        // Status is centered through the column scope's horizontal alignment, independent of the
        // full-width texts above it.
        ProductStatus(
            modifier = Modifier.align(Alignment.CenterHorizontally),
            status = status
        )
        Spacer(modifier = Modifier.height(16.dp))
        // The cart status enum is mapped to the button visibility the price block expects. Null
        // prices are passed through unchanged.
        BlockPriceL(
            priceFrom = priceFrom,
            priceTo = priceTo,
            contentVisibility = blockPriceContentVisibility,
            buttonVisibility = cartStatus.toButtonVisibility(),
            isSelected = isSelected,
            isDark = showSubscribeButton,
            onCartClick = onCartClick,
            onSubscribeClick = onSubscribeClick,
            onPriceInfoClick = onPriceInfoClick
        )
    }
}

/**
 * Adapter from a ListingProduct to the stateless card. It always uses the light look and no
 * description, and it adds 16dp horizontal padding outside the card's rounded clip.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ProductPreviewL(
    modifier: Modifier = Modifier,
    product: ListingProduct,
    isFavorite: Boolean,
    isCompared: Boolean,
    isSelected: Boolean,
    cartStatus: CartStatusEnum,

    onClick: (ListingProduct, Int) -> Unit,
    onFavoriteClick: (ListingProduct) -> Unit,
    onCompareClick: (ListingProduct) -> Unit,
    onCartClick: (ListingProduct) -> Unit,
    onSubscribeClick: (ListingProduct) -> Unit,
    onLabelClick: (ListingProduct, ProductV2Label) -> Unit,
    onPriceInfoClick: (ListingProduct) -> Unit,
) {
    // Keyed on product, so images and price visibility are recomputed only when a product unequal
    // to the previous one arrives, not on every recomposition.
    val images = remember(product) { product.images }
    // Page count is read from the remembered image list, so the pager and the image indexing agree
    // on how many pages exist.
    val imagePagerState = rememberPagerState(pageCount = { images.size })
    val contentVisibility = remember(product) { product.blockPriceContentVisibility }
    // A price is passed on only when it is positive and its block is visible
    val priceFrom = product.price.vatPriceFrom.takeIf { it > 0 && contentVisibility.isPriceFromVisible }
    // Example: vatPriceTo of 0 gives null; 1500 with isPriceToVisible true gives 1500; 1500 with
    // it false gives null.
    val priceTo = product.price.vatPriceTo.takeIf { it > 0 && contentVisibility.isPriceToVisible }
    // The click wrapper reads currentPage when the click happens, so after swiping to the third
    // image the caller receives index 2. The other wrappers only add the product to the call.
    ProductPreviewL(
        modifier = modifier.padding(horizontal = 16.dp),
        status = product.status.toProductStatus(),
        category = product.category.name,
        name = product.info.name,
        description = "",
        images = images,
        imagePagerState = imagePagerState,
        isFavorite = isFavorite,
        isCompared = isCompared,
        isSelected = isSelected,
        cartStatus = cartStatus,
        priceFrom = priceFrom,
        priceTo = priceTo,
        listLabels = product.labels,
        blockPriceContentVisibility = contentVisibility,
        showSubscribeButton = false,
        onClick = { onClick(product, imagePagerState.currentPage) },
        onFavoriteClick = { onFavoriteClick(product) },
        onCompareClick = { onCompareClick(product) },
        onCartClick = { onCartClick(product) },
        onSubscribeClick = { onSubscribeClick(product) },
        onLabelClick = { label -> onLabelClick(product, label) },
        onPriceInfoClick = { onPriceInfoClick(product) },
    )
}
