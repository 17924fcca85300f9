/*
 * Draws a pill-shaped progress bar. A gradient from PlusColors.yandexPlusPalette fills the padded
 * area, a grey band covers the part after the current progress, and a short gradient softens the
 * edge between them, with an icon and a "progress / max" label on top. updateLayout turns the
 * size, padding, progress and maxProgress into cached rects, shaders, an icon bitmap and a rounded
 * outline. onMeasure and every invalidate call it, and onDraw only paints from that cache.
 * setProgress and setMaxProgress go through invalidate, so the geometry is rebuilt before the next
 * frame.
 */
package com.yandex.pay.base.presentation.views.plus

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Outline
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.VectorDrawable
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewOutlineProvider
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import io.PlusColors
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import resources.ColorRes
import resources.Drawables
import uikit.Fonts
import uikit.Styleable

internal class YandexPlusPointsProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : View(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Read from the XML attribute maxProgress, defaulting to 3000. A value of 0 makes the filled
     * width 0 instead of dividing by zero.
     */
    private var maxProgress: Int = attrs.readMaxProgress()

    /**
     * Read from the progress attribute, defaulting to 0, and not clamped to maxProgress.
     */
    private var progress: Int = attrs.readProgress()

    fun setMaxProgress(maxProgress: Int) {
        this.maxProgress = maxProgress
        invalidate()
    }

    fun setProgress(progress: Int) {
        this.progress = progress
        invalidate()
    }

    /**
     * Shared by the three rect passes, and it keeps whatever the previous pass left. Each draw
     * method therefore sets the shader it needs before drawing.
     */
    private val rectPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        isDither = true
    }

    private val iconPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val textPaint: Paint = Paint().apply {
        typeface = ResourcesCompat.getFont(context, Fonts.ys_text_medium)
        textAlign = Paint.Align.CENTER
        color = ResourcesCompat.getColor(resources, ColorRes.ypay_color_controls_light, context.theme)
    }

    private var progressWidth = 0f
    private var filledRect: RectF? = null
    private var emptyRect: RectF? = null
    private var fadeRect: RectF? = null
    private var filledShader: Shader? = null
    private var fadeShader: Shader? = null
    private var iconBitmap: Bitmap? = null

    /**
     * Must run after any change to size, padding, progress or maxProgress. progressWidth is
     * computed first because the empty rect, fade rect and fade shader all read it. A corner
     * radius of half the height makes the outline a pill.
     */
    private fun updateLayout(width: Int, height: Int) {
        outlineProvider = RoundOutlineProvider((height / 2).toFloat())
        progressWidth = calculateProgressWidth(width)
        filledRect = createFilledRect(width, height)
        emptyRect = createEmptyRect(width, height)
        fadeRect = createFadeRect(width, height)
        filledShader = createFilledShader(width, height)
        fadeShader = createFadeShader(height)
        iconBitmap = createIconBitmap(height)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Uses the raw spec sizes, which can be 0. In that case createIconBitmap returns null and
        // no icon is drawn.
        updateLayout(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec))
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onSaveInstanceState(): Parcelable? {
        // If the superclass saves nothing, null is returned and progress is not kept.
        return super.onSaveInstanceState()?.let { superState ->
            SavedState(superState).apply {
                progress = this@YandexPlusPointsProgressView.progress
            }
        }
    }

    override fun onRestoreInstanceState(state: Parcelable) {
        (state as? SavedState)?.let { saved ->
            progress = saved.progress
        }
        super.onRestoreInstanceState(state)
    }

    /**
     * Rebuilds the cached geometry from the last measured size before scheduling a redraw. Before
     * the first measure, both sizes are 0.
     */
    override fun invalidate() {
        updateLayout(measuredWidth, measuredHeight)
        super.invalidate()
    }

    /**
     * Order matters. The grey empty rect is painted over the full-width gradient, the fade covers
     * their boundary, and the icon and label end up on top.
     */
    override fun onDraw(canvas: Canvas) {
        drawFilled(canvas)
        drawEmpty(canvas)
        drawFade(canvas)
        drawIcon(canvas)
        drawLabel(canvas)
    }

    /**
     * Converts dp to pixels and truncates the fraction, e.g. 20 dp at density 2.0 gives 40.
     */
    private fun Number.toPx(): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            toFloat(),
            resources.displayMetrics
        ).toInt()
    }

    /**
     * Spans the whole padded area. The gradient is drawn across all of it, and later passes cover
     * the unfilled part.
     */
    private fun createFilledRect(width: Int, height: Int): RectF {
        return RectF(
            paddingLeft.toFloat(),
            height - paddingBottom.toFloat(),
            width - paddingRight.toFloat(),
            paddingTop.toFloat()
        )
    }

    /**
     * The palette colours are spaced evenly (null positions) along a line between opposite padding
     * corners. CLAMP repeats the end colours beyond that line.
     */
    private fun createFilledShader(width: Int, height: Int): Shader {
        return LinearGradient(
            paddingLeft.toFloat(),
            paddingBottom.toFloat(),
            width - paddingRight.toFloat(),
            height - paddingTop.toFloat(),
            PlusColors.yandexPlusPalette.toIntArray(),
            null,
            Shader.TileMode.CLAMP,
        )
    }

    private fun createEmptyRect(width: Int, height: Int): RectF {
        // The empty rect is drawn only when more than 20 px of content width remains after the
        // progress; otherwise it is a zero-size rect that draws nothing. Its left edge moves right
        // by half the fade width, or by progressWidth if that is smaller. For example, at density
        // 2 with progressWidth 150, it starts at 150 + paddingLeft + 20.
        return if (width - paddingRight - paddingLeft - progressWidth > VIEW_MIN_WIDTH_FOR_TEXT) {
            val center = progressWidth + paddingLeft +
                if ((PADDING_FADE_EFFECT_COLOR.toPx() / 2).toFloat() > progressWidth) {
                    progressWidth.toInt()
                } else {
                    (PADDING_FADE_EFFECT_COLOR.toPx() / 2)
                }
            RectF(
                center,
                height - paddingBottom.toFloat(),
                width - paddingRight.toFloat(),
                paddingTop.toFloat(),
            )
        } else {
            RectF(0f, 0f, 0f, 0f)
        }
    }

    // Band around the progress edge where the fade gradient is drawn, clamped to the view bounds.
    private fun createFadeRect(width: Int, height: Int): RectF {
        var left = (progressWidth - PADDING_FADE_EFFECT_COLOR.toPx() / 2)
        var right = progressWidth + paddingLeft + PADDING_FADE_EFFECT_COLOR.toPx() / 2
        // Example with width 300, no padding, progressWidth 150 and a half fade width of 20: left
        // 130 and right 170 give middle 130 + (40 - 150) / 2 = 75, so the band spans 75 to 170.
        val middle = left + (right - left - (width - progressWidth)) / 2
        // With progressWidth 0, middle is -20 + (40 - 300) / 2 = -150, which is clamped to 0.
        // right is clamped to the view width.
        left = if (middle < 0) 0f else middle
        right = if (right > width) width.toFloat() else right
        return RectF(
            left + paddingLeft,
            height - paddingBottom.toFloat(), right,
            paddingTop.toFloat()
        )
    }

    /**
     * The gradient is horizontal, since both y values are equal. It runs from transparent at
     * progressWidth minus half the fade width to emptyColor at progressWidth plus half. CLAMP
     * keeps it transparent before the start and solid grey after the end.
     */
    private fun createFadeShader(height: Int): Shader {
        return LinearGradient(
            progressWidth - PADDING_FADE_EFFECT_COLOR.toPx() / 2,
            height - paddingTop.toFloat(),
            progressWidth + PADDING_FADE_EFFECT_COLOR.toPx() / 2,
            height - paddingTop.toFloat(),
            gradientColors,
            null,
            Shader.TileMode.CLAMP
        )
    }

    /**
     * Returns null for a non-positive height, so measuring at size 0 does not fail. Otherwise it
     * throws IllegalStateException if the resource is not a VectorDrawable.
     */
    private fun createIconBitmap(height: Int): Bitmap? {
        if (height <= 0) return null
        val drawable: VectorDrawable = ContextCompat.getDrawable(context, Drawables.ypay_ic_plus_icon_white) as? VectorDrawable
            ?: error("Can't find vector for with id 'ypay_ic_plus_icon_white'")
        // The bitmap is square, with its side equal to the content height. This must be positive,
        // because Bitmap.createBitmap rejects zero or negative sizes.
        val drawableSize = height - paddingTop - paddingBottom

        val icon = Bitmap.createBitmap(drawableSize, drawableSize, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(icon)
        // The inset is a seventh of the full height on each side, e.g. 14 px for a view 98 px
        // tall.
        val padding = height / 7
        drawable.setBounds(padding, padding, canvas.width - padding, canvas.height - padding)
        drawable.draw(canvas)
        return icon
    }

    private fun calculateProgressWidth(width: Int): Float {
        return if (maxProgress != 0) {
            // Integer division makes percent move in whole steps. Progress 1500 of 3000 gives 50,
            // and with 300 px of content width progressWidth is 150. Progress 1 of 3000 gives 0.
            val percent = (progress * 100) / maxProgress
            (width - paddingRight - paddingLeft).toFloat() * percent / 100
        } else {
            0f
        }
    }

    private fun drawFilled(canvas: Canvas) {
        filledRect?.let {
            rectPaint.shader = filledShader
            canvas.drawRect(it, rectPaint)
        }
    }

    private fun drawEmpty(canvas: Canvas) {
        emptyRect?.let {
            // The shader is cleared first, because a set shader would override the plain colour.
            rectPaint.shader = null
            rectPaint.color = emptyColor
            canvas.drawRect(it, rectPaint)
        }
    }

    private fun drawFade(canvas: Canvas) {
        fadeRect?.let {
            rectPaint.shader = fadeShader
            canvas.drawRect(it, rectPaint)
        }
    }

    private fun drawIcon(canvas: Canvas) {
        iconBitmap?.let { bitmap ->
            if (progress == maxProgress) {
                canvas.drawBitmap(
                    bitmap, (canvas.width - bitmap.width).toFloat(),
                    paddingTop.toFloat(),
                    iconPaint
                )
            } else {
                canvas.drawBitmap(bitmap, paddingLeft.toFloat(), paddingTop.toFloat(), iconPaint)
            }
        }
    }

    private fun drawLabel(canvas: Canvas) {
        // 16 dp, converted to pixels on every draw.
        textPaint.textSize = 16.toPx().toFloat()
        val centerX: Int = (canvas.width + paddingLeft - paddingRight) / 2

        // This baseline centres the text vertically in the padded area. ascent is negative, so
        // subtracting descent and ascent shifts the baseline down by half the text height.
        val centerY: Int = ((canvas.height - paddingBottom.toFloat() + paddingTop - textPaint.descent() - textPaint.ascent()) / 2f).toInt()

        canvas.drawText(
            "${progress.formatNumber()} / ${maxProgress.formatNumber()}",
            centerX.toFloat(),
            centerY.toFloat(),
            textPaint
        )
    }

    /**
     * Called from a property initializer, after the View constructor has set context. The
     * TypedArray is recycled even if reading throws.
     */
    private fun AttributeSet?.readMaxProgress(): Int {
        val typeArray = context.obtainStyledAttributes(this, Styleable.YandexPlusPointsProgressView, 0, 0)
        try {
            return typeArray.getInt(Styleable.YandexPlusPointsProgressView_maxProgress, DEFAULT_MAX_PROGRESS)
        } finally {
            typeArray.recycle()
        }
    }

    private fun AttributeSet?.readProgress(): Int {
        val typeArray = context.obtainStyledAttributes(this, Styleable.YandexPlusPointsProgressView, 0, 0)
        try {
            return typeArray.getInt(Styleable.YandexPlusPointsProgressView_progress, DEFAULT_PROGRESS)
        } finally {
            typeArray.recycle()
        }
    }

    /**
     * Groups thousands with a space and prints no decimals, e.g. 1234567 becomes "1 234 567". A
     * new DecimalFormat is built on each call.
     */
    private fun Int.formatNumber(): String {
        val format = DecimalFormatSymbols()
        format.groupingSeparator = ' '
        val decimalFormat = DecimalFormat("###,###", format)
        return decimalFormat.format(this)
    }

    /**
     * Clips the view to a rounded rect inside the padding. getOutline also turns on clipToOutline,
     * so nothing is painted outside that shape.
     */
    private class RoundOutlineProvider(private val cornerRadius: Float) : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline?) {
            outline?.setRoundRect(
                view.paddingLeft,
                view.paddingTop,
                view.width - view.paddingRight,
                view.height - view.paddingBottom,
                cornerRadius
            )
            view.clipToOutline = true
        }
    }

    /**
     * Carries progress across state saving. writeToParcel and the Parcel constructor must handle
     * the int in the same order, after the superclass state.
     */
    private class SavedState : BaseSavedState {
        var progress = DEFAULT_PROGRESS

        constructor(superState: Parcelable) : super(superState)
        constructor(source: Parcel) : super(source) {
            progress = source.readInt()
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeInt(progress)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<SavedState> {
                override fun createFromParcel(source: Parcel): SavedState {
                    return SavedState(source)
                }

                override fun newArray(size: Int): Array<SavedState?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    private companion object {
        private const val DEFAULT_MAX_PROGRESS = 3000
        private const val DEFAULT_PROGRESS = 0

        /**
         * Full width in dp of the fade band at the progress edge. The code uses half of it on each
         * side.
         */
        private const val PADDING_FADE_EFFECT_COLOR = 20
        /**
         * Compared directly against pixel widths in createEmptyRect.
         */
        private const val VIEW_MIN_WIDTH_FOR_TEXT = 20f

        private val emptyColor = Color.parseColor("#85889E")
        /**
         * The fade runs from transparent to the same grey as the empty rect, so it blends into it.
         */
        private val gradientColors: IntArray = intArrayOf(Color.TRANSPARENT, emptyColor)
    }
}
