/*
 * Helpers for padding and margins; doOnApplyWindowInsets is the base of the inset helpers. It
 * snapshots the padding once, so every insets pass adds to the same base.
 */
package ru.ixvaza.app.extensions

import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/** The view's padding as it was before any insets were applied. */
data class InitialPadding(val left: Int, val top: Int, val right: Int, val bottom: Int)

/**
 * Calls [block] with the view, the window insets and the view's padding from before the first
 * call, each time insets arrive; what [block] returns goes on to the children.
 */
fun View.doOnApplyWindowInsets(block: (View, WindowInsetsCompat, InitialPadding) -> WindowInsetsCompat) {
    /**
     * Taken once at registration and captured by the listener, so later passes see the padding
     * from before any insets, not padding already grown by them.
     */
    val initial = InitialPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
    /**
     * Setting a listener replaces any earlier one on this view, so the last inset helper called
     * wins.
     */
    ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets -> block(view, insets, initial) }
    /**
     * Asks for a new dispatch, so the block runs even if insets were already handed out before the
     * listener was set.
     */
    ViewCompat.requestApplyInsets(this)
}

/** Sets the given paddings, keeping the others. */
fun View.setPaddings(
    left: Int = paddingLeft,
    top: Int = paddingTop,
    right: Int = paddingRight,
    bottom: Int = paddingBottom,
) = setPadding(left, top, right, bottom)

/** Sets the given margins of a view inside a ViewGroup, keeping the others. */
fun View.setMargins(left: Int? = null, top: Int? = null, right: Int? = null, bottom: Int? = null) {
    // If the params are not MarginLayoutParams, the call does nothing.
    val params = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    params.setMargins(
        left ?: params.leftMargin,
        top ?: params.topMargin,
        right ?: params.rightMargin,
        bottom ?: params.bottomMargin,
    )
    // Setting layoutParams back makes the view request a layout with the new margins.
    layoutParams = params
}
