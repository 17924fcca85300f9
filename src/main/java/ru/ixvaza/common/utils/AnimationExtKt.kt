/*
 * Lets a ViewPropertyAnimator take its animation listener as separate lambdas, one per event, each
 * defaulting to a no-op.
 */
package ru.ixvaza.common.utils

import android.animation.Animator
import android.view.ViewPropertyAnimator

/**
 * The animator holds one listener, so this replaces any set earlier; it returns the animator so
 * calls can be chained.
 */
fun ViewPropertyAnimator.setListener2(
    onStart: (Animator) -> Unit = {},
    onEnd: (Animator) -> Unit = {},
    onCancel: (Animator) -> Unit = {},
    onRepeat: (Animator) -> Unit = {},
): ViewPropertyAnimator = setListener(object : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
        onStart.invoke(animation)
    }

    override fun onAnimationEnd(animation: Animator) {
        onEnd.invoke(animation)
    }

    override fun onAnimationCancel(animation: Animator) {
        onCancel.invoke(animation)
    }

    override fun onAnimationRepeat(animation: Animator) {
        onRepeat.invoke(animation)
    }
})
