/*
 * Draws four overlapping gradient circles whose centers drift toward a point passed to smoothTo.
 * Each call moves every shift a fixed fraction of the way to that point and requests a redraw.
 * onDraw scales the shifts by a larger factor for lower-numbered circles, so circle 1 moves
 * fastest and farthest while circle 4 trails. Because a call with the same point as the last does
 * nothing, the circles move only while the target keeps changing. Gradients are rebuilt on every
 * measure pass from the measured size.
 */
package ru.ixvaza.app.presentation.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import ru.ixvaza.app.R

/**
 * Кастомное View для создания градиентных кругов с плавным перемещением.
 */
class MultiCircleGradientView(
    context: Context,
    attrs: AttributeSet?
) : LinearLayout(context, attrs) {

    private val circlePaint1: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val circlePaint2: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val circlePaint3: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val circlePaint4: Paint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Last target from smoothTo, kept only to skip a repeated identical target.
     */
    var currentXPos: Float = 0f
    var currentYPos: Float = 0f
    /**
     * Eased offsets per circle; the digit matches the paint and radius dimension used for that
     * circle in onDraw.
     */
    var shiftX1: Float = 0f
    var shiftX2: Float = 0f
    var shiftX3: Float = 0f
    var shiftX4: Float = 0f
    var shiftY1: Float = 0f
    var shiftY2: Float = 0f
    var shiftY3: Float = 0f
    var shiftY4: Float = 0f

    init {
        setWillNotDraw(false) // Позволяет рисовать внутри View
    }

    private fun updateGradients(width: Float, height: Float) {
        // Установка градиента для кругов
        circlePaint1.apply {
            style = Paint.Style.FILL
            color = ContextCompat.getColor(context, R.color.qr_fill_color_1)
            // The gradient ends at x = height, y = width, and MIRROR reflects it beyond that
            // point.
            shader = LinearGradient(
                0f, 0f, height, width,
                ContextCompat.getColor(context, R.color.qr_fill_color_1),
                ContextCompat.getColor(context, R.color.qr_fill_color_2),
                Shader.TileMode.MIRROR
            )
        }
        circlePaint2.apply {
            style = Paint.Style.FILL
            color = ContextCompat.getColor(context, R.color.qr_fill_color_2)
            shader = LinearGradient(
                0f, 0f, height, width,
                ContextCompat.getColor(context, R.color.qr_fill_color_2),
                ContextCompat.getColor(context, R.color.qr_fill_color_3),
                Shader.TileMode.MIRROR
            )
        }
        circlePaint3.apply {
            style = Paint.Style.FILL
            circlePaint4.color = ContextCompat.getColor(context, R.color.qr_fill_color_3)
            shader = LinearGradient(
                0f, 0f, height, width,
                ContextCompat.getColor(context, R.color.qr_fill_color_3),
                ContextCompat.getColor(context, R.color.qr_fill_color_4),
                Shader.TileMode.MIRROR
            )
        }
        // With no shader, circle 4 fills with this solid color alone.
        circlePaint4.apply {
            style = Paint.Style.FILL
            color = ContextCompat.getColor(context, R.color.qr_fill_color_4)
        }
    }

    /**
     * Плавное перемещение кругов к указанной позиции.
     */
    fun smoothTo(x: Float, y: Float) {
        val newX = x
        val newY = y

        if (newX == currentXPos && newY == currentYPos) return
        currentXPos = newX
        currentYPos = newY

        // Обновляем координаты для кругов
        shiftX1 += (newX - shiftX1) * 0.05f
        // Rates fall from 0.05 to 0.005, so higher-numbered circles lag further behind.
        shiftX2 += (newX - shiftX2) * 0.03f
        shiftX3 += (newX - shiftX3) * 0.01f
        shiftX4 += (newX - shiftX4) * 0.005f
        shiftY1 += (newY - shiftY1) * 0.05f
        shiftY2 += (newY - shiftY2) * 0.03f
        shiftY3 += (newY - shiftY3) * 0.01f
        shiftY4 += (newY - shiftY4) * 0.005f

        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Circle 4 is drawn first and so lies beneath the rest. Example: width 210 and shiftX4 of
        // 10 give x = 100 + 10 × 2 = 120.
        canvas.drawCircle(
            width / 2.1f + shiftX4 * 2,
            height / 2.1f + shiftY4 * 2,
            resources.getDimension(R.dimen.qr_circle_4_size),
            circlePaint4
        )
        canvas.drawCircle(
            width / 1.9f + shiftX3 * 2.5f,
            height / 2.1f + shiftY3 * 2.5f,
            resources.getDimension(R.dimen.qr_circle_3_size),
            circlePaint3
        )
        canvas.drawCircle(
            width / 2.1f + shiftX2 * 3.3f,
            height / 1.9f + shiftY2 * 3.3f,
            resources.getDimension(R.dimen.qr_circle_2_size),
            circlePaint2
        )
        canvas.drawCircle(
            width / 1.9f + shiftX1 * 4f,
            height / 1.9f + shiftY1 * 4f,
            resources.getDimension(R.dimen.qr_circle_1_size),
            circlePaint1
        )
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // Gradient endpoints depend on the measured size, so they are rebuilt on each measure
        // pass.
        updateGradients(measuredWidth.toFloat(), measuredHeight.toFloat())
        setMeasuredDimension(measuredWidth, measuredHeight)
    }

    companion object
}
