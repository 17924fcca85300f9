/*
 * View animation helpers built from ObjectAnimators that target a property by name, so each name
 * must match a setter on the view. The private builders differ only in whether they animate from
 * the current value or from an explicit start value. The public functions combine them into
 * AnimatorSets and start them at once.
 */
package ru.ixvaza.app.presentation.views.animations

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.widget.TextView
import app.extensions.pxToSp

/**
 * With a single target value the animator starts from the current scale, and the default 1f
 * returns the view to normal size.
 */
private fun View.createScaleXToAnimator(
    scale: Float = 1f,
    duration: Long = 200L
): ObjectAnimator = createScaleToAnimator("scaleX", scale, duration)

private fun View.createScaleYToAnimator(
    scale: Float = 1f,
    duration: Long = 200L
): ObjectAnimator = createScaleToAnimator("scaleY", scale, duration)

private fun View.createAlphaAnimator(
    type: String,
    duration: Long,
    startAlpha: Float,
    endAlpha: Float
): ObjectAnimator =
    ObjectAnimator.ofFloat(this, type, startAlpha, endAlpha).apply { this.duration = duration }

private fun View.createScaleXRangeAnimator(
    scaleStart: Float,
    scaleEnd: Float,
    duration: Long
): ObjectAnimator = createScaleRangeAnimator("scaleX", scaleStart, scaleEnd, duration)

private fun View.createScaleYRangeAnimator(
    scaleStart: Float,
    scaleEnd: Float,
    duration: Long
): ObjectAnimator = createScaleRangeAnimator("scaleY", scaleStart, scaleEnd, duration)

private fun View.createScaleToAnimator(
    scaleType: String,
    scale: Float,
    duration: Long
): ObjectAnimator =
    ObjectAnimator.ofFloat(this, scaleType, scale).apply { this.duration = duration }

private fun View.createScaleRangeAnimator(
    scaleType: String,
    scaleStart: Float,
    scaleEnd: Float,
    duration: Long
): ObjectAnimator =
    ObjectAnimator.ofFloat(this, scaleType, scaleStart, scaleEnd).apply {
        this.duration = duration
    }

/**
 * Reuses the range builder with the "textSize" name, so each frame calls
 * TextView.setTextSize(float), which works only on a TextView.
 */
private fun View.createTextSizeAnimator(
    textSizeStart: Float,
    textSizeEnd: Float, duration: Long
): ObjectAnimator =
    this.createScaleRangeAnimator("textSize", textSizeStart, textSizeEnd, duration)

// Shrinks the view, then scales it back to full size while fading it out.
fun View.startBounceAnimation(duration: Long = 300L, onAnimationEndListener: () -> Unit = { }) {

    // Phase one scales the view down to 85% from wherever its scale currently is.
    val scaleXDown = createScaleXToAnimator(0.85f, duration)
    val scaleYDown = createScaleYToAnimator(0.85f, duration)

    val scaleXUp = createScaleXToAnimator(duration = duration)
    val scaleYUp = createScaleYToAnimator(duration = duration)

    // View.ALPHA.name is "alpha", so this animator drives setAlpha from opaque to transparent.
    val alphaOut = createAlphaAnimator(View.ALPHA.name, duration, 1f, 0.0f)

    // The end listener sits on this second-phase set, so it fires only after both phases, for
    // example after 600 ms with the default 300 ms each.
    val scaleXAnim = AnimatorSet().apply {
        play(scaleXUp).with(scaleYUp).with(alphaOut)
        addListener(
            object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    onAnimationEndListener()
                }
            }
        )
    }

    AnimatorSet().apply {
        // before() chains the sets, so the shrink finishes before the grow-and-fade starts.
        play(scaleXDown).with(scaleYDown).before(scaleXAnim)
        start()
    }
}

/**
 * Grows the view from the given scale to full size over the duration; the default starts it at
 * 75%.
 */
fun View.animateScaleIn(scale: Float = 0.75f, duration: Long = 300L) {
    val scaleXAnim = createScaleXRangeAnimator(scale, 1f, duration)
    val scaleYAnim = createScaleYRangeAnimator(scale, 1f, duration)
    val alphaIn = createAlphaAnimator(View.ALPHA.name, duration, 0f, 1f)

    AnimatorSet().apply {
        if (scale > 1f) {
            play(scaleXAnim).with(scaleYAnim).with(alphaIn)
        } else {
            play(scaleXAnim).with(scaleYAnim)
        }
        play(scaleXAnim).with(scaleYAnim)
        start()
    }
}

fun TextView.startTextAnimation(
    duration: Long = 300L,
    onAnimationEndListener: () -> Unit = { }
) {
    // textSize is in pixels, while setTextSize(Float), which both the animator and the end
    // listener call, takes scaled pixels, so the start value is converted first.
    val textSizeSp: Float =
        context.resources.pxToSp(textSize)

    // Grows the text by 25%, for example from 16 sp to 20 sp.
    val textSizeAnimator =
        createTextSizeAnimator(
            textSizeSp, textSizeSp * 1.25f, duration
        )

    AnimatorSet().apply {
        play(textSizeAnimator)
        addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // Restores the starting size, so after the grow the text returns to where it
                // began.
                setTextSize(textSizeSp)
                onAnimationEndListener()
            }
        })
        start()
    }
}
