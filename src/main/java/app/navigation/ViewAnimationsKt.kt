/*
 * Drives a view's property animator either to fade it in or out while showing or hiding it, or to
 * turn it between 0 and 180 degrees, with zero duration when animate is false.
 */
package app.navigation

import android.view.View

fun animateVisibility(
    view: View,
    isVisible: Boolean,
    animate: Boolean
) {
    val animator = view.animate()
    val alpha = if (isVisible) 1f else 0f
    animator.alpha(alpha)
    val duration = if (animate) 100L else 0L
    animator.duration = duration
    // Visibility changes right away, so on hide the view becomes GONE before the fade and the fade
    // to 0 is never seen.
    view.visibility = if (isVisible) View.VISIBLE else View.GONE
    animator.start()
}

fun animateRotation(
    view: View,
    isUp: Boolean,
    animate: Boolean
) {
    val animator = view.animate()

    // When animate is true, the animator's existing duration is kept.
    if (!animate) {
        animator.duration = 0L
    }

    val rotation = if (isUp) 180f else 0f
    animator.rotation(rotation)
    animator.start()
}
