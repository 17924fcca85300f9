/*
 * Reports true when the layout rests at HIDDEN, or is heading there with progress at least 99, so
 * heading there at 98 still gives false.
 */
package ru.ixvaza.app.presentation.productcardcomp.compose

import ru.ixvaza.app.presentation.productcardcomp.compose.productcardlayout.ProductCardLayoutAnchor
import ru.ixvaza.app.presentation.productcardcomp.compose.productcardlayout.ProductCardLayoutState

internal class IsModalCheck(
  private val state: ProductCardLayoutState,
) : () -> Boolean {
  override fun invoke(): Boolean {
    val (from, to, progress) = state.anchoredProgress
    return to == ProductCardLayoutAnchor.HIDDEN && (from == to || progress >= 99)
  }
}
