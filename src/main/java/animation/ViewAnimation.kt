/*
 * Describes size animations as data and plays them on a View through animateChange, which sets the
 * layout height on every frame.
 */
package animation

import android.animation.ValueAnimator
import android.view.View

/** A change of a view's size animated between the given values. */
sealed class ViewAnimation {
    /** The view's layout height, from the first value to the last, in pixels. */
    class Height(val values: IntArray) : ViewAnimation()
}

fun View.animateChange(animation: ViewAnimation) {
    when (animation) {
        is ViewAnimation.Height -> ValueAnimator.ofInt(*animation.values).apply {
            // Reassigning layoutParams, rather than only editing height, makes the view request a
            // new layout, so each frame's height shows.
            addUpdateListener { animator ->
                layoutParams = layoutParams.apply { height = animator.animatedValue as Int }
            }
            start()
        }
    }
}
