/*
 * Animates a bottom sheet container between the old and new content heights during a scene change,
 * while playing inflated animator sets on the outgoing and incoming views. captureStartValues
 * records the view's current height and pins the parent's layout height to its present pixel size.
 * captureEndValues measures the parent against the screen width and maxHeight. createAnimator
 * plays the height animator and both inflated sets together for 400 ms, then calls
 * onAnimationCompleteListener. The height animator sets the parent back to WRAP_CONTENT when it
 * ends, so the pinned height lasts only for the transition.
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
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.view.updateLayoutParams
import cp.DisplayUtils
import resources.DimenRes
import kotlin.math.min

internal class BottomReturnTransition(
    private val startAnimatorResId: Int,
    private val endAnimatorResId: Int,
    activityResolver: () -> Activity,
    private val containerId: Int
) : Transition() {

    companion object {
        private val transitionPropertyKeys = arrayOf(
            "heightTransition:height",
            "heightTransition:viewType"
        )
    }

    /**
     * Invoked when the combined animator set ends; by default it does nothing.
     */
    var onAnimationCompleteListener: () -> Unit = {}

    private val maxHeight: Int

    /**
     * Runs once at construction, so the container must already be in the activity (otherwise !!
     * throws), and its height is read at this moment.
     */
    init {
        val activity = activityResolver()
        val container = activity.findViewById<View>(containerId)!!.height

        // The sheet may grow up to the container height minus the top offset.
        maxHeight = container - activity.resources.getDimensionPixelSize(DimenRes.bottomSheetTopOffset)
    }

    /**
     * Uses the deprecated WindowManager.defaultDisplay API, hence the suppression.
     */
    @Suppress("deprecation")
    private fun View.getDisplaySize(): Point {
        val size = Point()
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getSize(size)
        return size
    }

    /**
     * On tablets the width is capped by bottomSheetMaxWidth, e.g. a 1600 px display with a 1000 px
     * cap gives 1000; on other devices the full display width is used.
     */
    private fun View.getContainerWidth(): Int {
        return if (DisplayUtils.isTablet(context.resources)) {
            min(
                getDisplaySize().x,
                context.resources.getDimension(DimenRes.bottomSheetMaxWidth).toInt()
            )
        } else {
            getDisplaySize().x
        }
    }

    /**
     * Uses an exact width and an AT_MOST height of maxHeight, so a view that honours the spec
     * reports no more than maxHeight, e.g. 2000 px of content with maxHeight 1500 reports 1500.
     */
    private fun View.measureHeight(): Int {
        measure(
            MeasureSpec.makeMeasureSpec(getContainerWidth(), MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST)
        )
        return measuredHeight
    }

    /**
     * Resizes the parent of originView on every frame; in createAnimator originView is the end
     * view.
     */
    private fun createHeightAnimator(
        startHeight: Int,
        endHeight: Int,
        originView: View
    ): ValueAnimator {
        return ValueAnimator.ofInt(startHeight, endHeight).apply {
            val container = originView.parent as View
            addUpdateListener { animator ->
                container.updateLayoutParams<ViewGroup.LayoutParams> {
                    height = animator.animatedValue as Int
                }
            }
            // When the animation ends, the parent goes back to WRAP_CONTENT so later content
            // changes resize it again.
            addListener(WrapContentOnEndListener(container))
        }
    }

    /**
     * The resource must inflate to an AnimatorSet or the cast throws; only its children are
     * retargeted and returned, and the outer set in createAnimator applies its own 400 ms duration
     * to them.
     */
    private fun loadStartAnimators(view: View): List<Animator> {
        return (AnimatorInflater.loadAnimator(view.context, startAnimatorResId) as AnimatorSet)
            .childAnimations
            .onEach { it.setTarget(view) }
    }

    private fun loadEndAnimators(view: View): List<Animator> {
        return (AnimatorInflater.loadAnimator(view.context, endAnimatorResId) as AnimatorSet)
            .childAnimations
            .onEach { it.setTarget(view) }
    }

    override fun getTransitionProperties(): Array<String> {
        return transitionPropertyKeys
    }

    /**
     * Measures the parent with the new content in place, which gives the target height for the
     * animator.
     */
    override fun captureEndValues(transitionValues: TransitionValues) {
        with(transitionValues.view.parent as View) {
            transitionValues.values[transitionPropertyKeys[0]] = measureHeight()
            transitionValues.values[transitionPropertyKeys[1]] = "end"
        }
    }

    /**
     * Pinning the parent to its current pixel height stops it from jumping to the new content's
     * size before the height animator takes over.
     */
    override fun captureStartValues(transitionValues: TransitionValues) {
        transitionValues.values[transitionPropertyKeys[0]] = transitionValues.view.height
        transitionValues.values[transitionPropertyKeys[1]] = "start"

        val view = transitionValues.view.parent as View
        view.updateLayoutParams<ViewGroup.LayoutParams> {
            height = view.height
        }
    }

    override fun createAnimator(
        sceneRoot: ViewGroup,
        start: TransitionValues?,
        end: TransitionValues?
    ): Animator? {
        // If either capture is missing there is nothing to animate, so no animator is returned.
        if (start == null || end == null) return null
        val animators = mutableListOf<Animator>()
        val startHeight = start.values[transitionPropertyKeys[0]] as Int
        val endHeight = end.values[transitionPropertyKeys[0]] as Int
        animators.add(createHeightAnimator(startHeight, endHeight, end.view))
        // The outgoing view plays the end set and the incoming view plays the start set.
        animators.addAll(loadEndAnimators(start.view))
        animators.addAll(loadStartAnimators(end.view))
        return AnimatorSet().apply {
            duration = 400
            playTogether(animators)
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {
                    // nothing
                }

                override fun onAnimationEnd(animator: Animator) {
                    onAnimationCompleteListener()
                }

                override fun onAnimationCancel(animator: Animator) {
                    // nothing
                }

                override fun onAnimationRepeat(animator: Animator) {
                    // nothing
                }

            })
        }
    }
}
