/*
 * Handles a gallery selection by first suspending until the layout's move to HIDDEN returns, then
 * calling the 3D or video callback according to the item's media type.
 */
package ru.ixvaza.app.presentation.productcardcomp.compose

import ru.ixvaza.app.presentation.productcardcomp.compose.productcardlayout.ProductCardLayoutAnchor
import ru.ixvaza.app.presentation.productcardcomp.compose.productcardlayout.ProductCardLayoutState
import ru.ixvaza.common.model.product.v2.media.GalleryMediaTypeEnum
import ru.ixvaza.common.model.product.v2.media.ProductV2GalleryItem

internal suspend fun routeGalleryItem(
  state: ProductCardLayoutState,
  image: ProductV2GalleryItem,
  onThreeD: (ProductV2GalleryItem) -> Unit,
  onVideo: (ProductV2GalleryItem) -> Unit,
) {
  state.animateToAnchor(ProductCardLayoutAnchor.HIDDEN)
  // Any other media type gets no callback, only the hide.
  when (image.type) {
    GalleryMediaTypeEnum.THREED -> onThreeD(image)
    GalleryMediaTypeEnum.VIDEO -> onVideo(image)
  }
}
