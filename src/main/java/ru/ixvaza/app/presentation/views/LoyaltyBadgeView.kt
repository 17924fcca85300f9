/*
 * A horizontal linear layout that inflates a badge text and paints a filled, round-cornered shape
 * behind it. Construction reads the corner radius, sets padding and orientation, and copies color
 * and text from styled attributes when any are given. Each measure pass rebuilds the path from the
 * measured size, and onDraw fills it with a light-blue paint.
 */
package ru.ixvaza.app.presentation.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.CornerPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import app.binding.BadgeBinding
import app.navigation.directions.StyleableAttrs
import ru.ixvaza.app.R

class LoyaltyBadgeView(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {
    private val binding: BadgeBinding = BadgeBinding.inflate(LayoutInflater.from(context), this)
    private var badgeColor = 0
    private var badgeText = ""
    private var radius = 0f
    private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val path: Path = Path()

    init {
        radius = resources.getDimensionPixelSize(R.dimen.radius_4).toFloat()
        initAttributes(context, attrs)
        // Layouts skip onDraw by default; clearing this flag lets the path be painted.
        setWillNotDraw(false)
    }

    private fun initAttributes(context: Context, attrs: AttributeSet?) {
        applyAttributes(attrs, context)
    }

    private fun applyAttributes(attrs: AttributeSet?, context: Context) {
        orientation = HORIZONTAL
        val padding = resources.getDimensionPixelOffset(R.dimen.padding_4)
        setPadding(padding, 0, padding, 0)
        // Without attributes, padding and orientation still apply, while color and text keep their
        // defaults of 0 and empty.
        if (attrs == null) return

        val styledAttributes =
            context.theme.obtainStyledAttributes(attrs, StyleableAttrs.BADGE, 0, 0)
        try {
            // Indices 0 and 3 are positions in StyleableAttrs.BADGE and must match that array's
            // order; a missing color reads as 0.
            val color = styledAttributes.getColor(0, 0)
            setBadgeColor(color)
            val text = styledAttributes.getString(3) ?: ""
            setBadgeText(text)

        } finally {
            // Recycling in finally returns the TypedArray even if a setter throws.
            styledAttributes.recycle()
        }
    }

    /**
     * The path starts mid-top, runs to the top-right corner, then down to the bottom edge inset by
     * a fifth of the height, across to bottom-left and back up. For example, width 100 and height
     * 20 put the bottom-right point at (96, 20), giving a slanted right edge whose joins are
     * rounded by radius.
     */
    private fun updatePath(width: Float, height: Float) {
        val triangle = width

        val triangleCenter = triangle.div(2) //середина

        paint.pathEffect = CornerPathEffect(radius)
        paint.color = ContextCompat.getColor(context, R.color.light_blue)
        paint.style = Paint.Style.FILL

        with(path) {
            reset()
            moveTo(triangleCenter, 0f)
            lineTo(triangle, 0f)
            lineTo(triangle - height / 5f, height)
            lineTo(0f, height)
            lineTo(0f, 0f)
            lineTo(triangleCenter, 0f)
        }
    }


    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawPath(path, paint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        updatePath(
            measuredWidth.toFloat(),
            measuredHeight.toFloat()
        )
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    fun setBadgeColor(color: Int) {
        badgeColor = color
    }

    fun setBadgeText(text: String) {
        badgeText = text
        binding.badgeValueText.text = text
    }

    fun setBadgeTextColor(color: Int) {
        binding.badgeValueText.setTextColor(color)
    }
}
