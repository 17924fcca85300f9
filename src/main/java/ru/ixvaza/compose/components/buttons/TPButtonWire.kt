/*
 * Draws a pill-shaped outlined button with a transparent background and a 1 dp border. The border
 * and label share one color, which the private helper picks from the enabled and primary flags.
 * The isLarge flag switches height (48 or 36 dp), content padding and text style together. While
 * isLoading is true the label is replaced by a dots loader and clicks do nothing, yet the button
 * stays enabled. The helper is called separately for the border and the text, so both always get
 * the same color.
 */
package ru.ixvaza.compose.components.buttons

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.BorderStroke
import ru.ixvaza.compose.components.loader.DotsLoading
import ru.ixvaza.compose.theme.AppTheme

@Composable
fun TPButtonWire(
    modifier: Modifier = Modifier,
    text: String,
    isLarge: Boolean = true,
    isPrimary: Boolean = true,
    enabled: Boolean = true,
    isLoading: Boolean = false,
    onClick: () -> Unit,
) {
    // Clicks are ignored while loading.
    val clickAction = remember(isLoading, onClick) {
        {
            // Keying remember on both isLoading and onClick rebuilds this wrapper whenever either
            // changes, so it never calls an old handler or reads an old loading flag.
            if (!isLoading) {
                onClick()
            }
        }
    }

    val borderStroke: BorderStroke = BorderStroke(
        width = 1.dp,
        color = getBorderColor(enabled, isPrimary),
    )

    OutlinedButton(
        modifier = modifier.height(if (isLarge) 48.dp else 36.dp),
        border = borderStroke,
        enabled = enabled,
        onClick = clickAction,
        shape = CircleShape,
        colors = ButtonDefaults.outlinedButtonColors(
            backgroundColor = Color.Transparent,
        ),
        contentPadding = if (isLarge) {
            ButtonDefaults.ContentPadding
        } else {
            PaddingValues(horizontal = 16.dp, vertical = 4.dp)
        },
    ) {
        // The loader color follows isPrimary only, not enabled. For example, a disabled primary
        // button that is loading shows surfaceDark dots while its border uses borderHover.
        if (isLoading) {
            DotsLoading(
                color = if (isPrimary) {
                    AppTheme.colors.surfaceDark
                } else {
                    AppTheme.colors.secondary
                },
            )
        } else {
            val textStyle = if (isLarge) {
                AppTheme.typography.buttonLarge
            } else {
                AppTheme.typography.buttonSmall
            }
            // The 3 dp bottom padding shifts the label up within the vertically centered row.
            Text(
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .padding(bottom = 3.dp),
                text = text,
                color = getBorderColor(enabled, isPrimary),
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center,
                style = textStyle,
            )
        }
    }
}

@Composable
private fun getBorderColor(enabled: Boolean, isPrimary: Boolean): Color {
    // The disabled cases are checked first, so enabled only matters when choosing between the two
    // disabled colors. For example, enabled=true with isPrimary=false falls to the third branch
    // and gives secondary, while enabled and primary reaches else and gives accent.
    return when {
        enabled.not() && isPrimary -> AppTheme.colors.borderHover
        enabled.not() && isPrimary.not() -> AppTheme.colors.border
        isPrimary.not() -> AppTheme.colors.secondary
        else -> AppTheme.colors.accent
    }
}
