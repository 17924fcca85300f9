/*
 * Draws a light_blue glow: two horizontal bands split by a gap at the vertical centre, each fading
 * to transparent toward its outer edge, plus a half-ellipse cap on each side with a radial fade.
 * Every measure pass rebuilds all shaders and paths from the measured size. onDraw only paints the
 * four paths with their paints, so the shapes follow the latest size. startBlinkAnimation pulses
 * the whole view's alpha without end.
 */
package ru.ixvaza.app.presentation.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RadialGradient
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import ru.ixvaza.app.R

class InnovationCenterBackgroundView(context: Context, attrs: AttributeSet?) :
    View(context, attrs) {

    /**
     * Shaders are assigned only in buildShaders, so before the first measure the paints carry no
     * gradient and the paths are empty.
     */
    val topPaint = Paint()
    val bottomPaint = Paint()
    val leftPaint = Paint()
    val rightPaint = Paint()

    val pathTopHorizontal = Path()
    val pathBottomHorizontal = Path()

    val pathLeft = Path()
    val pathRight = Path()

    init {
        // Clears the will-not-draw flag so onDraw is invoked for this view.
        setWillNotDraw(false)
    }

    /**
     * Строит градиенты и контуры: две горизонтальные полосы с зазором по центру
     * и две боковые полуокружности
     */
    private fun buildShaders(width: Float, height: Float) {
        // horizontalMargin insets the bands and is the half-width of each side cap;
        // centerSpaceMargin is half the central gap, so the gap is 2 * centerSpaceMargin tall.
        val horizontalMargin = resources.getDimensionPixelSize(R.dimen.margin_40).toFloat()
        val centerSpaceMargin = resources.getDimensionPixelSize(R.dimen.margin_24).toFloat()

        // Runs from transparent at y 0 to light_blue at height / 2, so the top band brightens
        // toward the centre; CLAMP holds the end colours beyond that range.
        val topShader = LinearGradient(
            0f, 0f, 0f, height / 2, context.getColor(android.R.color.transparent),
            context.getColor(R.color.light_blue), Shader.TileMode.CLAMP
        )

        topPaint.shader = topShader

        val bottomShader = LinearGradient(
            0f, height / 2, 0f, height, context.getColor(R.color.light_blue),
            context.getColor(android.R.color.transparent), Shader.TileMode.CLAMP
        )

        bottomPaint.shader = bottomShader

        // Centred on the left cap's inner edge with radius height / 2. For height 200 and margin
        // 40, the centre is (40, 100) and the radius is 100.
        val leftShader = RadialGradient(
            horizontalMargin,
            height / 2f,
            height / 2f,
            context.getColor(R.color.light_blue),
            context.getColor(android.R.color.transparent), Shader.TileMode.CLAMP
        )

        leftPaint.shader = leftShader

        val rightShader = RadialGradient(
            width - horizontalMargin,
            height / 2f,
            height / 2f,
            context.getColor(R.color.light_blue),
            context.getColor(android.R.color.transparent), Shader.TileMode.CLAMP
        )

        rightPaint.shader = rightShader

        // Each path is reset because buildShaders runs on every measure; otherwise segments would
        // pile up.
        pathTopHorizontal.reset()
        // Example width 400, height 200, margin 40, gap 24: the top band spans x 40..360 and y
        // 0..76. The default FILL paint closes the open path when drawing.
        pathTopHorizontal.moveTo(horizontalMargin, height / 2 - centerSpaceMargin)
        pathTopHorizontal.lineTo(width - horizontalMargin, height / 2 - centerSpaceMargin)
        pathTopHorizontal.lineTo(width - horizontalMargin, 0f)
        pathTopHorizontal.lineTo(horizontalMargin, 0f)

        pathBottomHorizontal.reset()
        pathBottomHorizontal.moveTo(horizontalMargin, height / 2 + centerSpaceMargin)
        pathBottomHorizontal.lineTo(width - horizontalMargin, height / 2 + centerSpaceMargin)
        pathBottomHorizontal.lineTo(width - horizontalMargin, height.toFloat())
        pathBottomHorizontal.lineTo(horizontalMargin, height.toFloat())

        pathLeft.reset()
        // The oval spans x 0..2 * margin over the full height. Starting at 90° (bottom) and
        // sweeping 180° clockwise through the left yields the left half, which meets the bands at
        // x = margin.
        pathLeft.arcTo(0f, 0f, horizontalMargin * 2, height.toFloat(), 90f, 180f, false)

        pathRight.reset()
        // Starting at -90° (top) and sweeping 180° clockwise through the right yields the mirrored
        // right half.
        pathRight.arcTo(
            width - horizontalMargin * 2, 0f, width.toFloat(), height.toFloat(),
            -90f, 180f, false
        )

        // Requests a redraw so onDraw paints the rebuilt paths.
        invalidate()
    }

    fun startBlinkAnimation() {
        // Alpha moves between 0.05 and 0.7 over 1250 ms and then reverses, so one full pulse takes
        // 2500 ms.
        val blinkAnimation = AlphaAnimation(0.05f, 0.7f).apply {
            duration = 1250
            fillAfter = true
            repeatCount = Animation.INFINITE
            repeatMode = Animation.REVERSE
        }

        this.startAnimation(blinkAnimation)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // The bands are painted first and the side caps are drawn over them.
        canvas.drawPath(pathTopHorizontal, topPaint)
        canvas.drawPath(pathBottomHorizontal, bottomPaint)
        canvas.drawPath(pathLeft, leftPaint)
        canvas.drawPath(pathRight, rightPaint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // Read after super.onMeasure, which has already set the measured size used to build the
        // shapes.
        val deviceWidth = measuredWidth.toFloat()
        val deviceHeight = measuredHeight.toFloat()

        buildShaders(deviceWidth, deviceHeight)

        setMeasuredDimension(
            measuredWidth, measuredHeight
        )
    }
}
