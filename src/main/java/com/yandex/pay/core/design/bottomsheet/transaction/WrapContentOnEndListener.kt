/*
 * Listener that sets the given view's layout height back to WRAP_CONTENT when an animation ends;
 * it ignores start, cancel and repeat.
 */
package com.yandex.pay.core.design.bottomsheet.transaction

import android.animation.Animator
import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams

internal class WrapContentOnEndListener(private val view: View) : Animator.AnimatorListener {

    override fun onAnimationStart(animation: Animator) {
        // nothing
    }

    /**
     * Android also calls onAnimationEnd after a cancel, so the height is released in either case.
     */
    override fun onAnimationEnd(animation: Animator) {
        view.updateLayoutParams<ViewGroup.LayoutParams> {
            height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
    }

    override fun onAnimationCancel(animation: Animator) {
        // nothing
    }

    override fun onAnimationRepeat(animation: Animator) {
        // nothing
    }
}
