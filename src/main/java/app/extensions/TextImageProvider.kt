/*
 * Draws a map marker bitmap: a colored ring with a white center and the text centered inside.
 * getImage measures the text with the activity resources, then draws both circles and the text.
 */
package app.extensions

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.DisplayMetrics
import androidx.annotation.ColorInt
import androidx.core.content.res.ResourcesCompat
import com.yandex.runtime.image.ImageProvider
import ru.ixvaza.app.R

class TextImageProvider(
        text: String,
        activity: Activity,
        @ColorInt color: Int
) : ImageProvider() {

    /**
     * The id depends on both the text and the color, so markers that differ in either get their
     * own id.
     */
    override fun getId(): String {
        return "text_${text}_$color"
    }

    /**
     * Padding and border width are in dp and are multiplied by display density when the radii are
     * computed.
     */
    private val padding = 6.0f
    private val borderWidth = 3.0f
    private var text: String? = text
    private var activity: Activity? = activity
    private var color: Int? = color

    override fun getImage(): Bitmap {

        val displayMetrics = DisplayMetrics()
        // Display metrics are filled from the activity's default display and supply the density
        // for the radius math.
        activity?.let { activity ->
            val windowManager = activity.windowManager
            if (windowManager != null) {
                val display = windowManager.defaultDisplay
                display?.getMetrics(displayMetrics)
            }
        }

        // Setup text paint and measure text
        val textPaint = Paint()
        activity?.let { acitivityContext ->
            acitivityContext.applicationContext?.let { applicationContext ->
                textPaint.textSize = applicationContext.resources.getDimension(R.dimen.font_size_20)
                textPaint.textAlign = Paint.Align.CENTER
                textPaint.style = Paint.Style.FILL
                textPaint.isAntiAlias = true
                textPaint.typeface = ResourcesCompat.getFont(applicationContext, R.font.din_pro_medium)
            }
        }

        val textWidth = textPaint.measureText(text)
        val fontMetrics = textPaint.fontMetrics
        val fontHeight = Math.abs(fontMetrics.bottom) + Math.abs(fontMetrics.top)

        // Half the diagonal of the text box gives a circle that encloses the text. Example: width
        // 30 and height 40 give a diagonal of 50 and a radius of 25; at density 2 the inner radius
        // is 37 and the outer radius 43.
        val textRadius = Math.sqrt((textWidth * textWidth + fontHeight * fontHeight).toDouble()).toFloat().div(2)
        val internalRadius = textRadius + padding * displayMetrics.density
        val externalRadius = internalRadius + borderWidth * displayMetrics.density

        // Create empty bitmap for the result
        val bitmapSize = (2 * externalRadius + .5).toInt()
        val bitmap = Bitmap.createBitmap(bitmapSize, bitmapSize, Bitmap.Config.ARGB_8888)

        // Prepare canvas for drawing
        val canvas = Canvas(bitmap)

        // Setup paint and canvas
        val paint = Paint()
        paint.isAntiAlias = true
        color?.let { color ->
            paint.color = color
            textPaint.color = color
        }

        // Draw the marker
        canvas.drawCircle((bitmapSize / 2).toFloat(), (bitmapSize / 2).toFloat(), externalRadius, paint)
        paint.color = Color.WHITE
        canvas.drawCircle((bitmapSize / 2).toFloat(), (bitmapSize / 2).toFloat(), internalRadius, paint)

        // Subtracting half of ascent plus descent moves the baseline so the glyphs sit centered
        // vertically; CENTER alignment centers them horizontally.
        canvas.drawText(text ?: "", (bitmapSize / 2).toFloat(), (bitmapSize / 2).toFloat() - (fontMetrics.ascent + fontMetrics.descent) / 2, textPaint)

        return bitmap
    }
}
