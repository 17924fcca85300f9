/*
 * Shows a row of dots whose alphas are driven by one repeating ValueAnimator, forming a loading
 * indicator. init reads the count, colour and size attributes, styles the first dotsCount children
 * of the inflated layout and builds the DotAnimator. Each animation frame maps the animator's
 * integer value to per-dot alphas through calculateAlpha. Attaching to a window starts the
 * animation unless stopAnimation was called, and detaching cancels it.
 */
package ru.ixvaza.app.presentation.views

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
import app.binding.DotsAnimationBinding
import kotlin.math.max
import kotlin.math.min
import ru.ixvaza.app.R

class DotsLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private val binding = DotsAnimationBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Filled in init, in layout order, with exactly dotsCount child views, which the animator
     * indexes.
     */
    private val dots = mutableListOf<View>()
    var dotsCount = 0
    var dotSize = 0
    var dotsColor: Int = 0

    private var animating = false
    private var animator: DotAnimator? = null

    init {
        context.obtainStyledAttributes(attrs, R.styleable.DotsLoadingView).apply {
            // Values below 3 are raised to 3. The inflated layout must have at least this many
            // children, or get(i) throws.
            dotsCount = getInt(2, 3).coerceAtLeast(3)
            dotsColor = getColor(1, context.getColor(R.color.blue))
            dotSize = getDimensionPixelSize(0, this@DotsLoadingView.resources.getDimensionPixelSize(R.dimen.dot_size))
            for (i in 0 until dotsCount) {
                val dot = binding.root.get(i)
                // Each dot's box is three dot sizes square, with one dot size of horizontal
                // padding on each side. For example, dotSize 8 gives a 24x24 view with 8 px of
                // width left for the image.
                dot.layoutParams = LayoutParams(dotSize*3,dotSize*3)
                dot.setPadding(dotSize, 0, dotSize, 0)
                (dot as ImageView).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.dots_animation_dot))
                dots.add(dot)
                dot.setColorFilter(dotsColor)
                dot.visibility = VISIBLE
            }
            // Created only after dotsCount is final, because DotAnimator takes its value range
            // from it.
            animator = DotAnimator()
            recycle()
        }
    }

    /**
     * Alpha grows with the distance between a dot and the animated value. With 3 dots and value 0,
     * dot 0 gets 1/3, dot 1 gets 2/3 and dot 2 gets 1.0.
     */
    private fun calculateAlpha(i: Int, index: Int): Float {
        val m = max(i,index);
        val n = min(i,index)
        return ((m - n) + 1F) / dotsCount
    }

    /**
     * The animating flag is true while stopped, so onAttachedToWindow restarts only views not
     * explicitly stopped; detaching leaves it, so a reattached view starts again.
     */
    fun startAnimation(){
        animating = false
        animator?.start()
    }

    fun stopAnimation(){
        animating = true
        animator?.stop()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if(!animating){
            startAnimation()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancelling here keeps the infinitely repeating animator from running while the view is
        // off-screen.
        animator?.stop()
    }


    /**
     * Resizes the box of each existing dot to three times the given size.
     */
    fun setDotsSize(size: Int){
        dotSize = size
        dots.forEach {
            it.layoutParams = LayoutParams(size*3,size*3)
        }
    }

    inner class DotAnimator{
        private val animator: ValueAnimator

        init {
            // Runs linearly over the integers 0 through dotsCount every 750 ms and repeats
            // forever, so the dimmest dot, the one nearest the current value, sweeps across the
            // row.
            animator = ValueAnimator.ofInt(0, dotsCount).apply {
                interpolator = LinearInterpolator ()
                duration = 750L
                repeatCount = ValueAnimator.INFINITE
                // Each dot's alpha follows its distance to the animated index
                addUpdateListener {
                    val i = it.animatedValue as Int
                    dots.forEachIndexed { index, view ->
                        view.alpha = calculateAlpha(index, i)
                    }
                }
            }
        }

        fun start(){
            animator.start()
        }

        fun stop(){
            // cancel stops at the current frame, leaving the dots at their last alphas.
            animator.cancel()
        }
    }

    companion object
}
