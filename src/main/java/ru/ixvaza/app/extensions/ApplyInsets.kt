/*
 * Builds on doOnApplyWindowInsets to add the system bars' insets to the padding the view had at
 * first, on the sides asked for.
 */
package ru.ixvaza.app.extensions

import android.view.View
import androidx.core.view.WindowInsetsCompat

/**
 * Pads the chosen sides of the view by the system bars' insets; with [consumeStart] the start
 * inset is taken here and not passed on to the children.
 */
fun View.applyInsets(
    left: Boolean = false,
    top: Boolean = false,
    right: Boolean = false,
    bottom: Boolean = false,
    consumeStart: Boolean = false,
) = doOnApplyWindowInsets { view, insets, initial ->
    val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
    // Adding to the initial padding, not the current one, keeps repeated inset passes from
    // stacking: an initial left of 16 and a bar of 24 give 40 on every pass.
    view.setPadding(
        initial.left + if (left || consumeStart) bars.left else 0,
        initial.top + if (top) bars.top else 0,
        initial.right + if (right) bars.right else 0,
        initial.bottom + if (bottom) bars.bottom else 0,
    )
    // With consumeStart, the left inset pads this view and the children get insets whose left is
    // 0, so they do not pad for it again.
    if (consumeStart) {
        WindowInsetsCompat.Builder(insets)
            .setInsets(WindowInsetsCompat.Type.systemBars(), androidx.core.graphics.Insets.of(0, bars.top, bars.right, bars.bottom))
            .build()
    } else {
        insets
    }
}
