/*
 * Shows a square circular progress view. The inflated binding holds a progress indicator and a
 * value label, and the view draws a track ring of its own with a stroke Paint. Styled attributes
 * read in init go through property setters, which push each value into the binding or the paint.
 * onMeasure forces the view square and stores the radius that onDraw uses for the ring. The
 * progress setter scales the value by 100 for the indicator, and animateProgress drives that
 * setter through ObjectAnimator.
 */
package ru.ixvaza.app.presentation.views

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import app.binding.CircularProgressBinding
import app.extensions.getColorCompat
import ru.ixvaza.app.R
import kotlin.math.roundToInt

class CustomCircularProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Set in onMeasure to half the square side. It is both the centre coordinate of the ring and
     * its outer limit.
     */
    private var radius: Float = 0f
    /**
     * The setter forwards the size to the indicator, so the indicator follows the measured square.
     */
    private var indicatorSize: Int = 0
        set(value) {
            binding.progressIndicator.indicatorSize = value
            field = value
        }
    /**
     * Values are in pixels, matching getDimension in init.
     */
    private var textSize: Float = context.resources.getDimension(R.dimen.font_size_14)
        set(value) {
            binding.valueText.setTextSize(TypedValue.COMPLEX_UNIT_PX, value)
            field = value
        }
    var indicatorColor: Int = context.resources.getColorCompat(R.color.blue)
        set(value) {
            binding.progressIndicator.setIndicatorColor(value)
            field = value
        }
    /**
     * This is the ring's paint colour. The track of the progress indicator is not changed.
     */
    var trackColor: Int = context.resources.getColorCompat(R.color.border)
        set(value) {
            paint.color = value
            field = value
        }
    /**
     * The indicator's corner radius is set to twice the thickness, so 8 px gives a 16 px radius.
     */
    var indicatorThickness: Int = context.resources.getDimensionPixelOffset(R.dimen.review_progress_bar_border_big)
        set(value) {
            with(binding.progressIndicator) {
                trackThickness = value
                trackCornerRadius = value * 2
            }
            field = value
        }
    /**
     * Sets the stroke width of the drawn ring, replacing the border_4 width the paint starts with.
     */
    var trackThickness: Int = context.resources.getDimensionPixelOffset(R.dimen.review_progress_bar_border_big)
        set(value) {
            paint.strokeWidth = value.toFloat()
            field = value
        }
    var textColor: Int = context.resources.getColorCompat(R.color.white)
        set(value) {
            binding.valueText.setTextColor(value)
            field = value
        }

    @Keep
    var progress: Float = 0f
        set(value) {
            // Values between 4.5 and 5 are drawn slightly closer to 4.5
            val newValue = if (value < 5f && value > 4.5f) {
                // For example, 4.75 gives delta 0.25 and a shown value of 4.75 - 0.05 = 4.7, so
                // the indicator receives 470. A value of 3.2 is not changed and gives 320.
                val delta = value - 4.5f
                value - delta / 5
            } else {
                value
            }
            binding.progressIndicator.setProgress((newValue * 100).roundToInt())
            // The unadjusted value is stored, so animateProgress animates toward what the caller
            // set.
            field = value
        }
    var text: String
        get() {
            return binding.valueText.text.toString()
        }
        set(value) {
            binding.valueText.text = value
        }

    /**
     * The paint colour comes from trackColor, which init always assigns.
     */
    private val paint: Paint = Paint().apply {
        style = Paint.Style.STROKE
        strokeWidth = resources.getDimensionPixelOffset(R.dimen.border_4).toFloat()
    }

    /**
     * This must be created before init runs, because the setters called there use binding.
     */
    private val binding = CircularProgressBinding.inflate(LayoutInflater.from(context), this, true)

    private fun drawProgressRing(canvas: Canvas) {
        // The circle is centred at (radius, radius). It is drawn inset by half the indicator
        // thickness, using integer division, so a 200 px view with an 8 px thickness draws at
        // radius 96.
        canvas.drawCircle(radius, radius, radius - indicatorThickness / 2, paint)
    }

    /**
     * Runs the ring from 0 up to the current progress through the kept "progress" setter.
     */
    fun animateProgress() {
        // Each call restarts from 0.
        ObjectAnimator.ofFloat(this, "progress", 0f, progress).start()
    }

    fun expandIndicator() {
        // FrameLayout params are replaced with MATCH_PARENT on both sides, so the indicator fills
        // the view.
        binding.progressIndicator.layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT,
        )
    }

    /**
     * The numbers passed to the getters are positions in the CustomCircularProgressView styleable
     * array. Each read falls back to the same resource default the property starts with.
     */
    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomCircularProgressView)
        textSize =
            typedArray.getDimension(3, context.resources.getDimension(R.dimen.font_size_14))
        indicatorColor =
            typedArray.getColor(
                0,
                context.resources.getColorCompat(R.color.blue)
            )
        trackColor =
            typedArray.getColor(
                4,
                context.resources.getColorCompat(R.color.border)
            )
        textColor =
            typedArray.getColor(
                2,
                ContextCompat.getColor(context, R.color.white)
            )
        indicatorThickness =
            typedArray.getDimensionPixelOffset(
                1,
                context.resources.getDimensionPixelOffset(R.dimen.review_progress_bar_border_big)
            )
        trackThickness =
            typedArray.getDimensionPixelOffset(
                5,
                context.resources.getDimensionPixelOffset(R.dimen.review_progress_bar_border_big)
            )
        typedArray.recycle()
        // A FrameLayout skips onDraw by default, and onDraw draws the track ring.
        setWillNotDraw(false)
    }

    /**
     * Children are drawn after onDraw, so the ring lies beneath the indicator and the label.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (canvas != null) {
            drawProgressRing(canvas)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // super measures the children with the original specs before the view is resized to a
        // square.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Picks the smaller of the two spec sizes, so the view is forced square on that side.
        val size = MeasureSpec.getSize(widthMeasureSpec).coerceAtMost(MeasureSpec.getSize(heightMeasureSpec))
        // For example, a 300×200 spec gives a 200×200 view with a radius of 100.
        indicatorSize = size
        radius = size / 2f
        setMeasuredDimension(size, size)
    }

    companion object
}
