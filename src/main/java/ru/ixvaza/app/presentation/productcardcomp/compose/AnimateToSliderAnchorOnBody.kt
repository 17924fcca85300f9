/*
 * Moves the layout state to the SLIDER anchor through its suspending animation, and
 * LaunchSliderAnchorAnimationOnBody calls it inside a launched coroutine.
 */
package ru.ixvaza.app.presentation.productcardcomp.compose

import ru.ixvaza.app.presentation.productcardcomp.compose.productcardlayout.ProductCardLayoutAnchor
import ru.ixvaza.app.presentation.productcardcomp.compose.productcardlayout.ProductCardLayoutState

internal suspend fun animateToSliderAnchorOnBody(state: ProductCardLayoutState) {
  state.animateToAnchor(ProductCardLayoutAnchor.SLIDER)
}
