/*
 * Allows zoom only once the layout rests at HIDDEN or is moving there with progress 99 or more,
 * which is the same rule as IsModalCheck.
 */
package ru.ixvaza.app.presentation.productcardcomp.compose

import ru.ixvaza.app.presentation.productcardcomp.compose.productcardlayout.ProductCardLayoutAnchor
import ru.ixvaza.app.presentation.productcardcomp.compose.productcardlayout.ProductCardLayoutState

internal class ZoomEnabledCheck(
  private val state: ProductCardLayoutState,
) : () -> Boolean {
  override fun invoke(): Boolean {
    val (from, to, progress) = state.anchoredProgress
    return to == ProductCardLayoutAnchor.HIDDEN && (from == to || progress >= 99)
  }
}
