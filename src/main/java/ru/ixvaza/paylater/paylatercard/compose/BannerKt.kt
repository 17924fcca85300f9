/*
 * Draws a clickable, rounded promotional card with an icon on the left and a column holding a
 * title, a subtitle and a link-colored note followed by an arrow. The card's background stacks two
 * gradients, and all text comes from string resources drawn in theme colors. The caller decides
 * what a tap does through onClick and may size or place the card through modifier.
 */
package ru.ixvaza.paylater.paylatercard.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.Alignment
import brushes.angledGradient
import paylater.R
import ru.ixvaza.compose.theme.AppTheme

@Composable
fun SmartPayBanner(
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    // Stop offset to color of the base gradient
    val gradientStops = remember {
        // Remembered so the list is built once and kept across recompositions; colors and stops
        // are both mapped from these same pairs, so each color stays at the same index as its
        // offset.
        listOf(
            -0f to Color(0xFF1C3446),
            1f to Color(0xFF5DAAE5)
        )
    }
    // Modifier order matters here: clip comes first, so both gradients and the click ripple stay
    // inside the rounded corners; the radial gradient is drawn over the angled one; padding
    // follows clickable, so the padded edge is tappable too. The radial center and radius are
    // pixel values, not dp, so the glow sits differently on screens of different density.
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(16.dp))
            .background(
                Brush.angledGradient(
                    colors = gradientStops.map { it.second },
                    stops = gradientStops.map { it.first },
                    angle = 16f,
                    useCssAngle = true
                )
            )
            .background(
                Brush.radialGradient(
                    colors = listOf(
                        Color(0xFF0093C4),
                        Color(0x0F004594),
                        Color(0x00004594)
                    ),
                    center = Offset(347f, 0f),
                    radius = 472f
                )
            )
            .clickable { onClick() }
            .padding(16.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // With a null contentDescription, accessibility services treat this icon as decorative,
        // and the arrow image below is handled the same way.
        Image(
            painter = painterResource(id = R.drawable.smart_pay_icon),
            contentDescription = null,
            modifier = Modifier.size(44.dp)
        )

        Column {
            Text(
                text = stringResource(id = R.string.smart_pay_title),
                modifier = Modifier,
                color = AppTheme.colors.textOnDark,
                style = AppTheme.typography.subtitle1
            )

            Spacer(modifier = Modifier.height(4.dp))

            Text(
                text = stringResource(id = R.string.smart_pay_subtitle),
                modifier = Modifier,
                color = AppTheme.colors.textOnDark,
                style = AppTheme.typography.caption
            )

            Spacer(modifier = Modifier.height(8.dp))

            // Bottom alignment lines the arrow up with the bottom of the note text, not its top,
            // which matters when the note wraps to more lines than the arrow's height.
            Row(
                verticalAlignment = Alignment.Bottom
            ) {
                Text(
                    text = stringResource(id = R.string.smart_pay_note),
                    color = AppTheme.colors.textLink,
                    style = AppTheme.typography.body2
                )

                Image(
                    painter = painterResource(id = R.drawable.smart_pay_arrow),
                    contentDescription = null,
                    modifier = Modifier
                )
            }
        }
    }
}
