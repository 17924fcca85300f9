/*
 * A Compose brush whose linear gradient runs through the centre of the drawn area at a given
 * angle.
 */
package utils

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.geometry.center
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.LinearGradientShader
import androidx.compose.ui.graphics.Shader
import androidx.compose.ui.graphics.ShaderBrush
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sin

/** A linear gradient running through the centre of the drawn area at [angle] degrees. */
fun Brush.Companion.angledGradient(colors: List<Color>, stops: List<Float>? = null, angle: Float): Brush =
    object : ShaderBrush() {
        override fun createShader(size: Size): Shader {
            // Angles are in degrees. Because y grows downward, positive angles turn clockwise: 0
            // runs left to right and 90 runs top to bottom.
            val rad = Math.toRadians(angle.toDouble())
            val dx = cos(rad).toFloat()
            val dy = sin(rad).toFloat()
            // half is half the area's extent along the direction, so the gradient covers the whole
            // area. On a 100 by 100 area at 45 degrees, half is about 70.7, so the gradient runs
            // from (0,0) to (100,100).
            val half = (abs(size.width * dx) + abs(size.height * dy)) / 2
            // The ends sit symmetrically around the centre. At angle 0 on a 200 by 100 area they
            // are (0,50) and (200,50).
            val c = size.center
            return LinearGradientShader(
                from = Offset(c.x - dx * half, c.y - dy * half),
                to = Offset(c.x + dx * half, c.y + dy * half),
                colors = colors,
                colorStops = stops,
            )
        }
    }
