/*
 * Shows a list of catalog banners as a horizontally paged carousel and reports which banner was
 * tapped. Each page loads its image with Coil at a fixed size, hands the resulting painter to
 * CatalogBanner, and draws a shimmer over the tile until the painter reaches the Success state.
 * Swiping is turned on only when there is more than one page.
 */
package ru.ixvaza.app.presentation.catalog.common.compose

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImagePainter
import coil.compose.rememberAsyncImagePainter
import coil.size.Size
import utils.toImageUrl
import ru.ixvaza.common.model.catalog.menu.CatalogMenuBanner
import ru.ixvaza.compose.components.shimmer.shimmerEffect
import ru.ixvaza.compose.components.utils.imagePainter

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun Banners(
    modifier: Modifier,
    banners: List<CatalogMenuBanner>,
    onBannerClick: (CatalogMenuBanner) -> Unit
) {
    // The page count lambda reads banners.size, so the pager follows the length of whatever list
    // is passed in.
    val pagerState = rememberPagerState { banners.size }

    // Pages are keyed by banner id, so ids must be unique within the list, and a page keeps its
    // state when the list is reordered.
    HorizontalPager(
        state = pagerState,
        modifier = modifier,
        contentPadding = PaddingValues(horizontal = 16.dp),
        pageSpacing = 12.dp,
        userScrollEnabled = pagerState.pageCount > 1,
        key = { banners[it].id }
    ) { index ->
        val banner = banners[index]

        val painter = rememberAsyncImagePainter(
            imagePainter(banner.image.toImageUrl()) {
                // The image is requested at this fixed pixel size rather than at the measured size
                // of the page.
                size(Size(686, 178))
            }
        )

        CatalogBanner(
            modifier = Modifier
                .fillMaxWidth()
                .then(
                    // Shimmer placeholder until the image has loaded
                    if (painter.state !is AsyncImagePainter.State.Success) {
                        // The shimmer uses the same 16dp corner radius that CatalogBanner clips
                        // to, so the placeholder has the banner's shape.
                        Modifier.shimmerEffect(RoundedCornerShape(16.dp))
                    } else {
                        Modifier
                    }
                ),
            painter = painter,
            contentScale = ContentScale.Fit,
        ) {
            onBannerClick(banner)
        }
    }
}
