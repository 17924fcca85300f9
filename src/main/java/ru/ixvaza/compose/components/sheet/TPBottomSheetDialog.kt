/*
 * Draws the body of a bottom sheet as a full-width column with 16dp rounded top corners, filled
 * with the given color. It shows a small drag handle, an optional title row and then the caller's
 * content in the column's scope. The caller's modifier is chained after the clip and background,
 * so it styles the inside of the rounded, colored area. The private handle composable is used only
 * by the sheet.
 */
package ru.ixvaza.compose.components.sheet

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import ru.ixvaza.compose.theme.AppTheme

@Composable
@Suppress("unused")
fun TPBottomSheetDialog(
    modifier: Modifier = Modifier,
    color: Color = AppTheme.colors.surface,
    title: String = "",
    sheetContent: @Composable ColumnScope.() -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .clip(RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
            .background(color)
            .then(modifier),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        BottomSheetHandle(modifier = Modifier)
        // An empty title skips both spacers and the title row, so the content sits directly under
        // the handle.
        if (title.isNotEmpty()) {
            Spacer(modifier = Modifier.height(8.dp))
            // align(Start) overrides the column's horizontal centering for this row, and heightIn
            // keeps the row at least 44dp tall even for one short line of text.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.Start)
                    .padding(horizontal = 16.dp)
                    .heightIn(min = 44.dp),
                contentAlignment = Alignment.CenterStart
            ) {
                // TextAlign.Center only centers lines within the text's own width; the box's
                // CenterStart alignment still places the text at the start.
                Text(
                    text = title,
                    color = AppTheme.colors.primary,
                    textAlign = TextAlign.Center,
                    style = AppTheme.typography.h3,
                )
            }
            Spacer(modifier = Modifier.height(4.dp))
        }
        sheetContent()
    }
}

@Composable
private fun BottomSheetHandle(modifier: Modifier) {
    // Padding comes before the size, so the visible pill is 32x4dp inside a 48x20dp footprint, and
    // the clip rounds only the pill.
    Box(
        modifier = modifier
            .padding(8.dp)
            .width(32.dp)
            .height(4.dp)
            .clip(RoundedCornerShape(20.dp))
            .background(AppTheme.colors.primary.copy(alpha = 0.25f))
    )
}
