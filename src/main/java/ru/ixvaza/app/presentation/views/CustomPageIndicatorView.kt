/*
 * Draws page dots centred on the view, either horizontally or vertically, and enlarges and
 * recolors the dot nearest the centre. Each dot's signed offset from the centre is computed from
 * its index, currentPage and pageOffset in steps of the dot pitch. That one offset then chooses
 * the dot's position, paint and radius. Dots beyond a steady band shrink exponentially instead of
 * being cut off, and the view's size comes only from the attributes.
 */
package ru.ixvaza.app.presentation.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import ru.ixvaza.app.R
import kotlin.math.abs
import kotlin.math.exp

class CustomPageIndicatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attrs, defStyle) {
	private var viewPager: ViewPager2? = null

	private var currentPage = 0
	private var pageOffset = 0f

	/**
	 * Lazy so the paints read the colors after init has applied the styled attributes; an eager
	 * initializer would run before selectedColor and unselectedColor are initialized and would
	 * read 0.
	 */
	private val activePaint by lazy { createPaint(defaultColor = selectedColor) }
	private val inactivePaint by lazy { createPaint(defaultColor = unselectedColor) }

	private var dotCount = 3
	private var edgeDotCount = 2

	private var selectedRadius = dpToPx(5.5f)
	private var radius = dpToPx(4f)

	private var unselectedColor = ContextCompat.getColor(context, R.color.w_border)
	private var selectedColor = ContextCompat.getColor(context, R.color.main)

	private var spacing = dpToPx(10f)

	private var animated = false

	private var vertical = false

	init {
		if (attrs != null) {
			// Each read falls back to the field's current value, so attributes missing from XML
			// keep the dp-based defaults.
			val array = context.theme.obtainStyledAttributes(attrs, R.styleable.customPageIndicatorView, 0, 0)
			dotCount = array.getInteger(1, 3)
			edgeDotCount = array.getInt(4, 2)
			radius = array.getDimensionPixelSize(2, radius)
			selectedRadius =
				array.getDimensionPixelSize(
					6,
					selectedRadius
				)
			unselectedColor = array.getColor(0, unselectedColor)
			selectedColor = array.getColor(5, selectedColor)
			spacing = array.getDimensionPixelSize(3, spacing)
			animated = array.getBoolean(7, false)
			vertical = array.getBoolean(8, false)
			array.recycle()
		}
	}

	/**
	 * Конвертация dp в пиксели
	 */
	private fun dpToPx(dp: Float): Int {
		val resources = context.resources
		val metrics = resources.displayMetrics
		return (dp * (metrics.densityDpi / 160f)).toInt()
	}

	private val itemCount: Int
		get() = viewPager?.adapter?.itemCount ?: 0

	/**
	 * Ignores both measure specs: the long side is getCalculatedWidth and the short side fits the
	 * selected dot's diameter; vertical mode swaps the two.
	 */
	override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
		val minimumHeight = selectedRadius * 2

		if (vertical) {
			setMeasuredDimension(minimumHeight, getCalculatedWidth())
		} else {
			setMeasuredDimension(getCalculatedWidth(), minimumHeight)
		}
	}

	override fun onDraw(canvas: Canvas) {
		super.onDraw(canvas)

		val dotCoordinates = mutableListOf<Float>()

		for (index in 0 until itemCount) {
			dotCoordinates.add(getDotCoordinate(index))
		}

		for (dotCoordinate in dotCoordinates) {
			val dotPosition = getDotPosition(dotCoordinate)
			canvas.drawCircle(
				dotPosition.first,
				dotPosition.second,
				getDotRadius(dotCoordinate),
				getDotPaint(dotCoordinate)
			)
		}
	}

	private fun getDotPosition(dotCoordinate: Float): Pair<Float, Float> {
		return if (vertical) {
			val x = getDotYCoordinate().toFloat()
			val y = (height / 2) + dotCoordinate
			x to y
		} else {
			val x = (width / 2) + dotCoordinate
			val y = getDotYCoordinate().toFloat()
			x to y
		}
	}

	private fun getDotCoordinate(dotIndex: Int): Float {
		// Signed pixel offset from the view centre; with a pitch of 18, index 2, currentPage 1 and
		// pageOffset 0.25 give 18 + 4.5 = 22.5.
		return (dotIndex - currentPage) * getDistanceBetweenTheCenterOfTwoDots() + (getDistanceBetweenTheCenterOfTwoDots() * pageOffset)
	}

	private fun getDotPaint(dotCoordinate: Float): Paint {
		val absoluteX = abs(dotCoordinate)
		// A dot is current while it is within half a pitch of the centre; the half uses integer
		// division, so a pitch of 19 gives 9.
		return if (absoluteX < getDistanceBetweenTheCenterOfTwoDots() / 2) activePaint else inactivePaint
	}

	private fun getDotRadius(dotCoordinate: Float): Float {
		val absoluteX = abs(dotCoordinate)
		val edge = (dotCount.toFloat() / 2) * getDistanceBetweenTheCenterOfTwoDots()

        return when {
            // центр
            absoluteX < getDistanceBetweenTheCenterOfTwoDots() / 2 -> selectedRadius.toFloat()

            // ровное состояние
            absoluteX <= edge -> radius.toFloat()

            // взависимости от px'ов
            else -> {
                // Past the band, the radius decays as radius × e^(−distance past band / extSize);
                // with the defaults at 160 dpi (width 116, edge 27) extSize ≈ 30.7, so a dot at 36
                // gets about 4 × e^(−0.29) ≈ 3px.
                val extSize = getCalculatedWidth() / 2.01f - edge
                val cnt = (absoluteX - edge) / extSize
                exp(-cnt.toDouble()).toFloat() * radius
            }
        }
	}

	private fun getDistanceBetweenTheCenterOfTwoDots(): Int = radius * 2 + spacing

	private fun getCalculatedWidth(): Int {
		// Fits dotCount steady dots plus edgeDotCount shrinking dots on each side: (3 + 2·2 − 1) ×
		// 18 + 8 = 116px with the defaults at 160 dpi.
		return ((dotCount + edgeDotCount * 2) - 1) * getDistanceBetweenTheCenterOfTwoDots() + radius * 2
	}

	private fun getDotYCoordinate(): Int {
		return selectedRadius
	}

	private companion object

	private fun createPaint(
		defaultStyle: Paint.Style = Paint.Style.FILL,
		isAntiAliasDefault: Boolean = true,
		@ColorInt defaultColor: Int,
	): Paint {
		return Paint().apply {
			style = defaultStyle
			isAntiAlias = isAntiAliasDefault
			color = defaultColor
		}
	}
}
