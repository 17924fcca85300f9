/*
 * Shows a list of strings as a scrolling wheel by delegating to WheelPicker, with one row per
 * string, each drawn as a single-line Text. Text style and colour default to the Material theme's
 * bodyLarge and the current content colour.
 */
package com.ralderex.wheel_picker_compose.core

import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp

@Composable
fun WheelTextPicker(
    modifier: Modifier = Modifier,
    startIndex: Int = 0,
    size: DpSize = DpSize(128.dp, 128.dp),
    texts: List<String>,
    visibleItemCount: Int,
    textStyle: TextStyle = MaterialTheme.typography.bodyLarge,
    textColor: Color = LocalContentColor.current,
    selectorProperties: SelectorProperties = WheelPickerDefaults.selectorProperties(),
    onScrollFinished: (snappedIndex: Int) -> Int? = { null },
) {
    // rowCount is tied to texts.size so every row index the wheel hands back can address texts,
    // and onScrollFinished is passed through unchanged, with a default that returns null.
    WheelPicker(
        modifier = modifier,
        startIndex = startIndex,
        rowCount = texts.size,
        visibleItemCount = visibleItemCount,
        size = size,
        selectorProperties = selectorProperties,
        onScrollFinished = onScrollFinished
    ) { index ->
        Text(
            texts[index],
            style = textStyle,
            color = textColor,
            maxLines = 1
        )
    }
}
