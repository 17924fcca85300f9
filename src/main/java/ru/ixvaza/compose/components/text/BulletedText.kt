/*
 * Draws a bullet followed by text in one row, both with the same style and color.
 */
package ru.ixvaza.compose.components.text

import androidx.compose.foundation.layout.Row
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle

@Composable
fun BulletedText(modifier: Modifier = Modifier, text: String, style: TextStyle, color: Color) {
    Row(
        modifier = modifier,
    ) {
        // The bullet is its own Text, so wrapped lines of the text align with the text's start,
        // not under the bullet.
        Text(
            text = "• \t",
            color = color,
            style = style
        )
        Text(
            text = text,
            color = color,
            style = style
        )
    }
}
