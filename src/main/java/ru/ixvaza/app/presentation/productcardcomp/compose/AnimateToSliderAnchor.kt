/*
 * Suspends while the layout state animates to the SLIDER anchor, so it must be called from a
 * coroutine.
 */
package ru.ixvaza.app.presentation.productcardcomp.compose

import ru.ixvaza.app.presentation.productcardcomp.compose.productcardlayout.ProductCardLayoutAnchor
import ru.ixvaza.app.presentation.productcardcomp.compose.productcardlayout.ProductCardLayoutState

internal suspend fun animateToSliderAnchor(state: ProductCardLayoutState) {
  state.animateToAnchor(ProductCardLayoutAnchor.SLIDER)
}
