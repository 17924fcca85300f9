/*
 * Turns the layout's current anchored progress into a padding factor between 0 and 1, read fresh
 * on each call.
 */
package ru.ixvaza.app.presentation.productcardcomp.compose

import ru.ixvaza.app.presentation.productcardcomp.compose.productcardlayout.ProductCardLayoutAnchor
import ru.ixvaza.app.presentation.productcardcomp.compose.productcardlayout.ProductCardLayoutState

internal class AdaptivePaddingFactor(
  private val state: ProductCardLayoutState,
) : () -> Float {
  override fun invoke(): Float =
    with(state.anchoredProgress) {
      // Progress is treated as a percent: with an end anchor beyond SLIDER, progress 30 gives 0.7,
      // and coerceIn clamps anything outside 0..1.
      when {
        startAnchor == endAnchor && endAnchor == ProductCardLayoutAnchor.HIDDEN -> 0f
        endAnchor <= ProductCardLayoutAnchor.SLIDER -> 1f
        else -> 1f - progress / 100f
      }
    }.coerceIn(0f, 1f)
}
