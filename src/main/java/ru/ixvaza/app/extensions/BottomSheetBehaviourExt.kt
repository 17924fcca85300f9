/*
 * Wraps BottomSheetBehavior's callback in Kotlin lambdas. It builds one callback that first
 * reports the sheet's current slide offset and state right away, then registers it so later slides
 * and state changes are forwarded. It returns the callback so the caller can remove it later.
 */
package ru.ixvaza.app.extensions

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

fun BottomSheetBehavior<*>.addBottomSheetCallback(
    onStateChanged: (Int) -> Unit = {},
    onSlide: (Float) -> Unit = {},
): BottomSheetBehavior.BottomSheetCallback {
    val callback = object : BottomSheetBehavior.BottomSheetCallback() {

        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            onSlide(slideOffset)
        }

        override fun onStateChanged(bottomSheet: View, newState: Int) {
            onStateChanged(newState)
        }
    }.also { callback ->
        // Report the current offset and state right away
        onSlide(calculateSlideOffset())
        onStateChanged(state)
    }
    this.addBottomSheetCallback(callback)
    return callback
}

/**
 * Slide-only variant; state changes go to an empty lambda.
 */
fun BottomSheetBehavior<*>.addBottomSheetCallback(onSlide: (Float) -> Unit) =
    addBottomSheetCallback({}, onSlide)
