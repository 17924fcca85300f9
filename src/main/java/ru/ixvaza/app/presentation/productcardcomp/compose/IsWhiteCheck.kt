/*
 * Returns true while the layout rests at EXPANDED, or moves from EXPANDED toward TOPBAR with
 * progress up to 80, since && binds before ||; that move at progress 81 gives false.
 */
package ru.ixvaza.app.presentation.productcardcomp.compose

import ru.ixvaza.app.presentation.productcardcomp.compose.productcardlayout.ProductCardLayoutAnchor
import ru.ixvaza.app.presentation.productcardcomp.compose.productcardlayout.ProductCardLayoutState

internal class IsWhiteCheck(
  private val state: ProductCardLayoutState,
) : () -> Boolean {
  override fun invoke(): Boolean {
    val (from, to, progress) = state.anchoredProgress
    return from == to && to == ProductCardLayoutAnchor.EXPANDED ||
      from == ProductCardLayoutAnchor.EXPANDED &&
      to == ProductCardLayoutAnchor.TOPBAR &&
      progress <= 80
  }
}
