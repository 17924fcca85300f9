/*
 * Animates a container's height while the outgoing and incoming views play their own animator
 * sets. Construction resolves the activity twice: once to find a height cap (the anchor view's
 * height minus a dimension offset), and once to find the container whose layout height the
 * animation drives. Start values record the start view's current height. End values measure the
 * end view's parent at display width (capped in landscape) and at most that cap. createAnimator
 * merges the height animator with both sets' child animations, plays them together for 400 ms, and
 * then calls onAnimationCompleteListener.
 */
package com.yandex.pay.core.design.bottomsheet.transaction

import android.animation.Animator
import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.transition.Transition
import android.transition.TransitionValues
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import cp.isLandscape
import kotlin.math.min
import resources.DimenRes
import yo.StartTrxUseCase

class BottomEnterTransition internal constructor(
    private val endAnimatorRes: Int = StartTrxUseCase.defaultEndAnimator,
    private val startAnimatorRes: Int = StartTrxUseCase.defaultStartAnimator,
    activityResolver: () -> Activity,
    private val containerId: Int,
    private val anchorViewId: Int,
) : Transition() {

    /**
     * Fixed when the transition is built; for example, an anchor of 1200 px with a 100 px offset
     * caps the measured end height at 1100 px.
     */
    private val availableHeight: Int
    var onAnimationCompleteListener: (() -> Unit) = {}

    init {
        val activity = activityResolver()
        // Throws if the id is not in the activity's hierarchy; if the anchor is not yet laid out,
        // its height reads 0 here.
        val anchorView = activity.findViewById<View>(anchorViewId)!!
        val anchorPadding = activity.resources.getDimensionPixelSize(DimenRes.anchorHeightOffset)
        availableHeight = anchorView.height - anchorPadding
    }

    /**
     * The layout params of this view are rewritten on every frame of the height animation.
     */
    private val containerView: View = with(activityResolver()) {
        findViewById<View>(containerId)!!
    }

    private fun getDisplaySize(view: View): Point = Point().apply {
        val windowManager = view.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getSize(this)
    }

    /**
     * In landscape the width is the smaller of the display width and landscapeMaxWidth, so 2000 px
     * and 1200 px give 1200 px; otherwise it is the full display width.
     */
    private fun getTargetWidth(view: View): Int {
        return if (view.context.resources.isLandscape) {
            min(getDisplaySize(view).x, view.context.resources.getDimension(DimenRes.landscapeMaxWidth).toInt())
        } else {
            getDisplaySize(view).x
        }
    }

    /**
     * An exact width plus an AT_MOST height means the result never exceeds availableHeight; this
     * call also replaces the view's stored measured size.
     */
    private fun measureHeight(view: View): Int {
        view.measure(
            View.MeasureSpec.makeMeasureSpec(getTargetWidth(view), View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(availableHeight, View.MeasureSpec.AT_MOST)
        )
        return view.measuredHeight
    }

    private fun createHeightAnimator(start: Int, end: Int): ValueAnimator {
        return ValueAnimator.ofInt(start, end).apply {
            addUpdateListener { animator ->
                containerView.layoutParams = containerView.layoutParams.apply {
                    height = animator.animatedValue as Int
                }
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animator: Animator) = Unit
                override fun onAnimationCancel(animator: Animator) = Unit
                override fun onAnimationStart(animator: Animator) = Unit

                override fun onAnimationEnd(animator: Animator) {
                    // Restoring WRAP_CONTENT after the animation lets the container follow later
                    // content changes instead of staying at the last animated pixel value.
                    containerView.layoutParams = containerView.layoutParams.apply {
                        height = ViewGroup.LayoutParams.WRAP_CONTENT
                    }
                }
            })
        }
    }

    /**
     * Only the inflated set's children are kept, each retargeted to the view; the cast throws if
     * the resource's root is not a set.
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

    override fun captureEndValues(transitionValues: TransitionValues) {
        transitionValues.apply {
            // The height comes from the end view's parent, not from the view itself, so the
            // container grows to fit what that parent needs.
            values[PROP_HEIGHT] = measureHeight(view.parent as View)
            values[PROP_VIEW_TYPE] = "end"
        }
    }

    /**
     * The "start" and "end" markers always differ, so the framework sees a change and builds an
     * animator even when both heights match.
     */
    override fun captureStartValues(transitionValues: TransitionValues) {
        transitionValues.apply {
            values[PROP_HEIGHT] = view.height
            values[PROP_VIEW_TYPE] = "start"
        }
    }

    override fun createAnimator(
        sceneRoot: ViewGroup,
        startValues: TransitionValues?,
        endValues: TransitionValues?
    ): Animator? {
        // When either side is missing, such as a view that only appears or only disappears, no
        // animation runs.
        if (startValues != null && endValues != null) {
            return mutableListOf<Animator>().apply {
                add(createHeightAnimator(
                    startValues.values[PROP_HEIGHT] as Int,
                    endValues.values[PROP_HEIGHT] as Int
                ))
                addAll(createStartAnimators(startValues.view))
                addAll(createEndAnimators(endValues.view))
            }
                .toList()
                .let { animators ->
                    AnimatorSet().apply {
                        // A set's duration is applied to every child, so all animators run exactly
                        // 400 ms whatever their XML durations are.
                        duration = 400L
                        playTogether(animators)
                        addListener(object : Animator.AnimatorListener {
                            override fun onAnimationStart(animator: Animator) = Unit
                            override fun onAnimationRepeat(animator: Animator) = Unit
                            override fun onAnimationCancel(animator: Animator) = Unit

                            // Runs once, after the height and view animations have all finished.
                            override fun onAnimationEnd(animator: Animator) {
                                onAnimationCompleteListener()
                            }
                        })
                    }
                }
        }

        return null
    }

    override fun getTransitionProperties(): Array<String> {
        return transitionProperties
    }

    companion object {

        private const val PROP_HEIGHT = "heightTransition:height"
        private const val PROP_VIEW_TYPE = "heightTransition:viewType"

        private val transitionProperties = arrayOf(PROP_HEIGHT, PROP_VIEW_TYPE)
    }
}
