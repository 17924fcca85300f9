/*
 * Wraps the SLIDER animation as a plain callback, and each call launches a new coroutine in the
 * given scope and returns without waiting.
 */
package ru.ixvaza.app.presentation.productcardcomp.compose

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ru.ixvaza.app.presentation.productcardcomp.compose.productcardlayout.ProductCardLayoutState

internal class LaunchSliderAnchorAnimation(
  private val scope: CoroutineScope,
  private val state: ProductCardLayoutState,
) : () -> Unit {
  override fun invoke() {
    scope.launch { animateToSliderAnchor(state) }
  }
}
