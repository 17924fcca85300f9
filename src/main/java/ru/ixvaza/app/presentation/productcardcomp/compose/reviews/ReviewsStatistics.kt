/*
 * Draws rating statistics as two composables: a ring whose arc fills with a rating out of 5 around
 * centred rating text, and a row with a label beside a rounded linear bar. The ring turns its
 * progress into a percentage of maxRate, easing values just under 5 downward, then sweeps that
 * share of 360 degrees clockwise from the top. The bar shows value divided by max. Sizes and
 * scaling constants sit at the bottom.
 */
package ru.ixvaza.app.presentation.productcardcomp.compose.reviews

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ru.ixvaza.compose.theme.AppTheme

@Composable
fun CustomCircularProgressView(
    modifier: Modifier = Modifier,
    progress: Float = 0f,
    rating: String,
) {
    // Progress in percent of the maximum rating, read while drawing
    var currentProgress by remember { mutableFloatStateOf(0f) }

    val progressColor = AppTheme.colors.accent
    val bgProgressColor = AppTheme.colors.track

    // Reassigned on every recomposition, so the remembered state always matches the latest
    // progress. For 4.8: (4.8 - 4.5) / 5 = 0.06, then 4.74 / 5 * 100 = 94.8. For 3 or for exactly
    // 5, no easing applies, giving 60 and 100.
    currentProgress = (if (progress < 5f && progress > dataConvertRate) {
        val calculus = (progress - dataConvertRate) / normalization
        progress - calculus
    } else {
        progress
    }) / maxRate * 100

    Box(
        modifier = modifier.size(diamOfCircular),
        contentAlignment = Alignment.Center
    ) {
        Canvas(modifier = Modifier.size(diamOfCircular)) {
            val strokeWidth = 4.dp.toPx()
            // Shrinking the arc box by one stroke width keeps the stroke, which is centred on the
            // path, inside the canvas.
            val arcSize = Size(size.minDimension - strokeWidth, size.minDimension - strokeWidth)
            val center = Offset(size.width / 2, size.height / 2)
            // Half a stroke in from the edge, matching the arc, so the track circle and the arc
            // overlap exactly.
            val radius = size.minDimension / 2 - strokeWidth / 2


            drawCircle(
                color = bgProgressColor,
                radius = radius,
                center = center,
                style = Stroke(width = strokeWidth)
            )

            // A start angle of -90 puts the start at the top; 94.8 percent sweeps 341.28 degrees.
            drawArc(
                color = progressColor,
                startAngle = -90f,
                sweepAngle = (currentProgress / 100f) * 360f,
                useCenter = false,
                topLeft = Offset(
                    (size.width - size.minDimension) / 2f + strokeWidth / 2f,
                    (size.height - size.minDimension) / 2f + strokeWidth / 2f
                ),
                size = arcSize,
                style = Stroke(width = strokeWidth, cap = StrokeCap.Round)
            )
        }

        // 💬 текст по центру
        Text(
            text = rating,
            color = AppTheme.colors.textPrimary,
            fontSize = 36.sp,
            style = AppTheme.typography.headline,
        )
    }
}

@Composable
fun CustomLinearProgressView(
    value: Int = 0,
    max: Int = 50,
    rateNumber: String,
) {
    // Float division, so value 10 with max 50 gives 0.2, not 0.
    val progress = value.toFloat() / max
    val color = AppTheme.colors.accent
    val trackColor = AppTheme.colors.track

    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = rateNumber,
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.body
        )
        // Start padding on an empty Spacer leaves a 12dp gap between the label and the bar.
        Spacer(modifier = Modifier.padding(start = 12.dp))
        LinearProgressIndicator(
            progress = progress.toFloat(),
            modifier = Modifier
                .fillMaxWidth()
                .height(linearProgressHeight),
            color = color,
            backgroundColor = trackColor,
            strokeCap = StrokeCap.Round
        )
    }
}

/**
 * Both circular scaling steps use these three constants.
 */
private const val maxRate = 5f
private const val normalization = 5
private const val dataConvertRate = 4.5f
private val diamOfCircular = 95.dp
private val linearProgressHeight = 4.dp
