/*
 * Turns a gallery-item selection into a coroutine launched in the given scope, and invoke returns
 * at once; routeGalleryItem then hides the layout and dispatches to the 3D or video callback.
 */
package ru.ixvaza.app.presentation.productcardcomp.compose

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ru.ixvaza.app.presentation.productcardcomp.compose.productcardlayout.ProductCardLayoutState
import ru.ixvaza.common.model.product.v2.media.ProductV2GalleryItem

internal class GalleryItemSelectAction(
  private val scope: CoroutineScope,
  private val state: ProductCardLayoutState,
  private val onThreeD: (ProductV2GalleryItem) -> Unit,
  private val onVideo: (ProductV2GalleryItem) -> Unit,
) : (ProductV2GalleryItem) -> Unit {
  override fun invoke(image: ProductV2GalleryItem) {
    scope.launch { routeGalleryItem(state, image, onThreeD, onVideo) }
  }
}
