/*
 * Adapts YPayBottomSheetBehavior's callback to three lambdas, so callers pass only the handlers
 * they need; each override passes its arguments straight to its lambda, and any lambda left out
 * does nothing.
 */
package com.yandex.pay.base.presentation.views.bottomsheet.coordinator

import android.view.View

/**
 * Bottom sheet callback that forwards each event to the given lambda.
 */
internal class YPayBottomSheetCallback(
    private val onStateChanged: (View, Int) -> Unit = { _, _ -> },
    private val onSlide: (View, Float) -> Unit = { _, _ -> },
    private val onLayout: (View) -> Unit = {},
) : YPayBottomSheetBehavior.BottomSheetCallback() {

    override fun onLayoutChanged(bottomSheet: View) {
        onLayout.invoke(bottomSheet)
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) {
        onSlide.invoke(bottomSheet, slideOffset)
    }

    override fun onStateChanged(bottomSheet: View, newState: Int) {
        onStateChanged.invoke(bottomSheet, newState)
    }
}
