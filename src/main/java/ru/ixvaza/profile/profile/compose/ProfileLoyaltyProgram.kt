/*
 * Draws a fixed-size clickable profile tile with an icon, a title and an optional value with a
 * badge, and, when highlighted, adds an animated layer of blurred circles. One infinite transition
 * drives two floats, a rotation angle and an orbit radius. They are passed to
 * backgroundWithCircles, which turns them into three circle centres around the tile's middle and
 * paints them on the native canvas.
 */
package ru.ixvaza.profile.profile.compose

import android.graphics.BlurMaskFilter
import android.graphics.Paint
import androidx.compose.animation.core.animateFloat
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import ru.ixvaza.compose.theme.AppTheme
import ru.ixvaza.compose.theme.valueTextStyle

@Composable
fun ProfileLoyaltyProgram(
    title: String,
    value: AnnotatedString,
    iconRes: Int,
    badgeRes: Int? = null,
    onClick: () -> Unit = {},
    highlighted: Boolean,
    backgroundCircleColor: Color = AppTheme.colors.brand,
    borderColor: Color = AppTheme.colors.white,
) {
    // Both animations below run on this one transition, so they start together and keep running
    // while the composable stays in composition.
    val infiniteTransition = androidx.compose.animation.core.rememberInfiniteTransition(label = "")

    // Turns from 0 to 360 degrees every 12 seconds. Since 360 and 0 give the same circle
    // positions, the Restart jump is not visible, while FastOutSlowInEasing makes each turn speed
    // up and then slow down.
    val rotationAngle by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = androidx.compose.animation.core.infiniteRepeatable(
            animation = androidx.compose.animation.core.tween(durationMillis = 12000, easing = androidx.compose.animation.core.FastOutSlowInEasing),
            repeatMode = androidx.compose.animation.core.RepeatMode.Restart
        ),
        label = "rotationAnimation"
    )

    // The keyframes below set the curve over an 8-second cycle. The value eases from 160 down to
    // 80 by 2 s, holds 80 until 5 s, climbs back to 160 by 7 s and ends the cycle at 160, so the
    // Restart at 160 does not jump.
    val animatedRadius by infiniteTransition.animateFloat(
        initialValue = 80f,
        targetValue = 160f,
        animationSpec = androidx.compose.animation.core.infiniteRepeatable(
            animation = androidx.compose.animation.core.keyframes {
                durationMillis = 8000
                160f at 0 using androidx.compose.animation.core.FastOutSlowInEasing
                80f at 2000 using androidx.compose.animation.core.FastOutSlowInEasing
                80f at 5000 using androidx.compose.animation.core.FastOutSlowInEasing
                160f at 7000
            },
            repeatMode = androidx.compose.animation.core.RepeatMode.Restart
        ),
        label = "radiusAnimation"
    )

    // The clip comes before the circle drawing, so the circles appended below are cut to the same
    // 16.dp rounded shape that the border outlines.
    var animatedWithBackgroundModifier = Modifier
        .border(
            width = 1.dp,
            color = borderColor,
            shape = RoundedCornerShape(16.dp),
        )
        .clip(RoundedCornerShape(16.dp))
    // Only highlighted tiles get the circle layer, and plain tiles keep just the border and clip.
    if (highlighted) {
        animatedWithBackgroundModifier = animatedWithBackgroundModifier.backgroundWithCircles(
            circleColor = backgroundCircleColor,
            rotationAngle = rotationAngle,
            radius = animatedRadius
        )
    }

    Column(
        modifier = animatedWithBackgroundModifier
            .background(
                color = if (highlighted) {
                    AppTheme.colors.yellow
                } else {
                    AppTheme.colors.orange
                }
            )
            .clickable { onClick() }
            .width(109.dp)
            .height(100.dp)
            .padding(8.dp),
    ) {
        Image(
            painter = painterResource(iconRes),
            contentDescription = "",
        )
        // The weighted spacer takes the height left over in the fixed 100.dp column. This keeps
        // the icon at the top and pushes the title and value to the bottom.
        Spacer(modifier = Modifier.weight(1f))
        Text(
            text = title,
            style = AppTheme.typography.p5,
            color = AppTheme.colors.mineShaft,
        )
        // The whole value row is skipped when value has no characters, and the badge sits inside
        // it, so a badge is never drawn without a value.
        if (value.isNotEmpty()) {
            Row(
                modifier = Modifier
                    .padding(top = 1.dp),
            ) {
                Text(
                    text = value,
                    style = valueTextStyle(AppTheme.typography.h4),
                    color = AppTheme.colors.melrose,
                )
                if (badgeRes != null) {
                    Spacer(modifier = Modifier.width(2.dp))
                    Image(
                        painter = painterResource(badgeRes),
                        modifier = Modifier
                            .padding(top = 3.dp)
                            .size(13.dp),
                        contentDescription = null
                    )
                }
            }
        }
    }
}

/**
 * Reads size at draw time, so circle positions follow the laid-out bounds, and all values here are
 * pixels rather than dp.
 */
fun Modifier.backgroundWithCircles(
    circleColor: Color,
    rotationAngle: Float,
    radius: Float,
): Modifier = this.then(Modifier.drawBehind {
    // Also used as the radius of each drawn circle, so circle size stays at 100 px, while the
    // radius parameter only sets how far each centre lies from the middle.
    val blurRadius = 100f
    val centerX = size.width / 2
    val centerY = size.height / 2
    // For example, with rotationAngle 0, radius 80 and a 200 x 200 px area, the first centre is
    // (180, 100) and the second x is 100 + 80 × cos(120°) = 60. As the angle grows, all three
    // centres orbit together and keep their offsets.
    val angleRadians = Math.toRadians(rotationAngle.toDouble())

    // Phase offsets in radians: about 120°, 102°, 252° and 240°
    val circleCenterPositions = listOf(
        Offset(
            x = centerX + radius * kotlin.math.cos(angleRadians).toFloat(),
            y = centerY + radius * kotlin.math.sin(angleRadians).toFloat()
        ),
        Offset(
            x = centerX + radius * kotlin.math.cos(2.0943951023931953 + angleRadians).toFloat(),
            y = centerY + radius * kotlin.math.sin(1.7802358370342162 + angleRadians).toFloat()
        ),
        Offset(
            x = centerX + radius * kotlin.math.cos(4.39822971502571 + angleRadians).toFloat(),
            y = centerY + radius * kotlin.math.sin(angleRadians + 4.1887902047863905).toFloat()
        ),
    )

    // The paint is built inside the draw block, so each draw pass uses the current circleColor.
    val paint = Paint().apply {
        this.color = circleColor.toArgb()
        maskFilter = BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL)
    }

    // The blur mask filter belongs to android.graphics.Paint, so the circles are drawn through the
    // native canvas rather than DrawScope calls.
    drawIntoCanvas { canvas ->
        circleCenterPositions.forEach { position ->
            canvas.nativeCanvas.drawCircle(
                position.x,
                position.y,
                blurRadius,
                paint
            )
        }
    }
})
