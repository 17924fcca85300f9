/*
 * Shows a row of dots whose transparency sweeps in an endless loop as a loading indicator. Count,
 * color and size come from styled attributes. init takes that many children of the inflated
 * layout, sizes and tints them, and collects them in dots. DotsAnimator runs a ValueAnimator from
 * 0 to dotsCount every 750 ms, and on each frame sets every dot's alpha through alphaFor.
 * Attaching starts the loop unless stopAnimation was called last, and detaching cancels it.
 */
package ru.ixvaza.compose.components.code

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.view.get
import databinding.DotsLoadingViewBinding
import kotlin.math.max
import kotlin.math.min
import kotlin.ranges.f_2
import resources.R

class DotsLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    companion object

    private val binding =
        DotsLoadingViewBinding.inflate(LayoutInflater.from(context), this, true)
    private val dots = mutableListOf<View>()

    private var animator: DotsAnimator? = null
    /**
     * Set by stopAnimation and cleared by startAnimation; onAttachedToWindow restarts only while
     * it is false, so an explicit stop persists across detach and reattach.
     */
    private var animating: Boolean = false

    var dotsCount: Int

    var dotSize: Int
    var dotsColor: Int

    init {
        val defColor = context.getColor(R.color.dots_loading_color)
        val ta = context.obtainStyledAttributes(attrs, R.styleable.DotsLoadingView)
        dotsCount = f_2.j(ta.getInt(R.styleable.DotsLoadingView_dotsCount, 3), 3)
        dotsColor = ta.getColor(R.styleable.DotsLoadingView_dotsColor, defColor)
        dotSize = ta.getDimensionPixelSize(
            R.styleable.DotsLoadingView_dotSize,
            resources.getDimensionPixelSize(R.dimen.dots_loading_size)
        )

        for (i in 0 until dotsCount) {
            val v: View = binding.root[i]
            // Each dot gets a square three times dotSize wide, with dotSize of padding on the left
            // and right, which leaves dotSize of width for the drawable; for example, dotSize 8
            // gives a 24 by 24 box with 8 px of drawable width.
            v.layoutParams = LayoutParams(dotSize * 3, dotSize * 3)
            v.setPadding(dotSize, 0, dotSize, 0)
            (v as ImageView).setImageDrawable(
                ContextCompat.getDrawable(context, R.drawable.dots_loading_dot)
            )
            dots.add(v)
            v.setColorFilter(dotsColor)
            v.visibility = VISIBLE
        }


        // Created after dotsCount is set, because DotsAnimator reads dotsCount once as the
        // animator's upper bound.
        animator = DotsAnimator()
        ta.recycle()
    }


    /**
     * Alpha is (|i - value| + 1) / dotsCount, so the dot at the animated value is faintest; with 3
     * dots and value 2, dots 0, 1 and 2 get 1.0, 0.67 and 0.33.
     */
    private fun alphaFor(i: Int, animatorValue: Int): Float {
        return (max(i, animatorValue) - min(i, animatorValue) + 1f) / dotsCount
    }

    fun startAnimation() {
        animating = false
        animator?.start()
    }

    fun stopAnimation() {
        animating = true
        animator?.stop()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!animating) {
            startAnimation()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animator?.stop()
    }

    fun setDotsSize(size: Int) {
        dotSize = size
        dots.forEach {
            it.layoutParams = LayoutParams(size * 3, size * 3)
        }
    }

    inner class DotsAnimator {
        private val animator: ValueAnimator = ValueAnimator.ofInt(0, dotsCount).apply {
            interpolator = LinearInterpolator()
            duration = 750
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener { animation ->
                this@DotsLoadingView.dots.forEachIndexed { i, view ->
                    view.alpha = this@DotsLoadingView.alphaFor(i, animation.animatedValue as Int)
                }
            }
        }

        fun start() {
            animator.start()
        }

        fun stop() {
            animator.cancel()
        }
    }
}
