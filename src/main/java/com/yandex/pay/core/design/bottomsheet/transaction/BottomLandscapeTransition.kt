/*
 * Plays inflated animator sets on an outgoing and an incoming view at the same time, without
 * resizing any container. The captured values hold only a marker that differs between start and
 * end, so every matched pair of views gets an animator. Unmatched views get none. When the
 * combined 400 ms set ends, onAnimationCompleteListener is called.
 */
package com.yandex.pay.core.design.bottomsheet.transaction

import android.animation.Animator
import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.transition.Transition
import android.transition.TransitionValues
import android.view.View
import android.view.ViewGroup

/**
 * Both resources must inflate to an AnimatorSet, or the cast in the helper methods throws.
 */
class BottomLandscapeTransition internal constructor(
    private val endAnimatorRes: Int,
    private val startAnimatorRes: Int
) : Transition() {

    var onAnimationCompleteListener: (() -> Unit) = {}

    /**
     * The set's own ordering is dropped; its children are retargeted and then played together.
     */
    private fun createEndAnimators(view: View): List<Animator> {
        return (AnimatorInflater.loadAnimator(
            view.context,
            endAnimatorRes
        ) as AnimatorSet).childAnimations.onEach { it.setTarget(view) }
    }

    private fun createStartAnimators(view: View): List<Animator> {
        return (AnimatorInflater.loadAnimator(
            view.context,
            startAnimatorRes
        ) as AnimatorSet).childAnimations.onEach { it.setTarget(view) }
    }

    /**
     * No measurements are taken, because this transition changes no sizes.
     */
    override fun captureEndValues(transitionValues: TransitionValues) {
        transitionValues.apply {
            values[PROP_VIEW_TYPE] = "end"
        }
    }

    override fun captureStartValues(transitionValues: TransitionValues) {
        transitionValues.apply {
            values[PROP_VIEW_TYPE] = "start"
        }
    }

    override fun createAnimator(
            sceneRoot: ViewGroup,
            startValues: TransitionValues?,
            endValues: TransitionValues?,
    ): Animator? {
        // Missing start or end values mean no animation.
        if (startValues != null && endValues != null) {
            return mutableListOf<Animator>().apply {
                addAll(createStartAnimators(startValues.view))
                addAll(createEndAnimators(endValues.view))
            }
                .toList()
                .let { animators ->
                    AnimatorSet().apply {
                        // This overrides every child's duration, so XML timings do not apply.
                        duration = 400L
                        playTogether(animators)
                        addListener(object : Animator.AnimatorListener {
                            override fun onAnimationStart(animator: Animator) = Unit
                            override fun onAnimationRepeat(animator: Animator) = Unit
                            override fun onAnimationCancel(animator: Animator) = Unit

                            override fun onAnimationEnd(animator: Animator) {
                                onAnimationCompleteListener()
                            }
                        })
                    }
                }
        }

        return null
    }

    /**
     * The framework compares only this key, which always differs, so each matched pair is
     * animated.
     */
    override fun getTransitionProperties(): Array<String> {
        return transitionProperties
    }

    companion object {
        /**
         * This is the same key string the enter transition uses for its marker.
         */
        private const val PROP_VIEW_TYPE = "heightTransition:viewType"

        private val transitionProperties = arrayOf(PROP_VIEW_TYPE)
    }
}
