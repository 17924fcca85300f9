/*
 * Gives a non-suspending callback that launches animateToSliderAnchorOnBody in the given scope on
 * each call, without waiting for the animation to finish.
 */
package ru.ixvaza.app.presentation.productcardcomp.compose

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ru.ixvaza.app.presentation.productcardcomp.compose.productcardlayout.ProductCardLayoutState

internal class LaunchSliderAnchorAnimationOnBody(
  private val scope: CoroutineScope,
  private val state: ProductCardLayoutState,
) : () -> Unit {
  override fun invoke() {
    scope.launch { animateToSliderAnchorOnBody(state) }
  }
}
