/*
 * Renders a vertical wheel of zero-padded integers from minValue to maxValue over a fixed
 * highlight band, and reports the value whose row sits under that band. QuantityPicker builds the
 * labels and drives a snapping LazyColumn, passing each Item the list state's first visible index
 * and scroll offset so the row can squash itself by its distance from the band. PickerDecoration
 * paints the band before its content, so the list draws on top. The shared sizes below keep the
 * band and the list's content padding aligned.
 */
package ru.ixvaza.quantitypicker

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import ru.ixvaza.compose.theme.AppTheme
import kotlin.math.abs
import kotlin.math.pow

private val baseSize = 22.dp
private val spacing = 5.dp
/**
 * 22dp + 5dp * 2 = 32dp per row.
 */
private val itemHeight = baseSize + spacing * 2
private val visibleItemCount = 7
private val halfItemHeight = itemHeight / 2
/**
 * 32dp * 7 + 16dp * 2 = 256dp, i.e. seven full rows plus a half row at each edge.
 */
private val pickerHeight =
    itemHeight * visibleItemCount + halfItemHeight * 2
private val halfPickerHeight = pickerHeight / 2
/**
 * 128dp - 16dp = 112dp, equal to the list's vertical content padding, so the first visible row
 * lands exactly in the band.
 */
private val decorationOffset = halfPickerHeight - itemHeight / 2

@Composable
private fun Item(
    modifier: Modifier,
    label: String,
    index: Int,
    selectedItemIndex: Int,
    selectedItemOffset: Int,
    itemHeightPixels: Int,
    textStyle: TextStyle,
    itemTextColor: Color,
) {
    // (7 + 1) / 2 = 4 rows on each side, over which the scale falls from 1 to 0.
    val halfVisibleItemsCount = (visibleItemCount + 1) / 2
    val distanceFromCenter: Int = index - selectedItemIndex
    val currentItemOffset: Int = itemHeightPixels - selectedItemOffset
    // With the -1 below, this works out to scale = 1 - |distance - offset / height| / 4. At offset
    // 0 the selected row gets 1, neighbours 0.75, three away 0.25 and four away 0. At half a row
    // scrolled, the selected row and the next one both get 0.875.
    val offsetWithSign: Float =
        distanceFromCenter.toFloat() + currentItemOffset.toFloat() / itemHeightPixels
    val offsetFromCenter: Float = when {
        // Rows more than four below, or four or more above, are forced to 0, so the formula never
        // yields a negative scale.
        distanceFromCenter > 0 && distanceFromCenter > halfVisibleItemsCount -> 0f
        distanceFromCenter < 0 && -distanceFromCenter >= halfVisibleItemsCount -> 0f
        else ->  1f - abs(offsetWithSign - 1f) / halfVisibleItemsCount
    }
    // A row height of 0 pixels would make the division above non-finite; such a value becomes 0.
    val scale: Float = offsetFromCenter.takeIf { it.isFinite() } ?: 0f
    // The base stays within 0..1 here, so the result also stays within 0..1, with the falloff
    // curve slightly bent.
    val finalScale = scale.pow(1.1f)

    Box(
        modifier = modifier
            .fillMaxWidth()
            .graphicsLayer {
                // Only the height shrinks, which gives the rows a drum look while their text stays
                // full width.
                scaleY = finalScale
            }
            .heightIn(min = itemHeight),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = label,
            modifier = Modifier
                .heightIn(min = baseSize)
                .fillMaxWidth(),
            color = itemTextColor,
            textAlign = TextAlign.Center,
            style = textStyle,
        )
    }
}

@Composable
private fun PickerDecoration(
    modifier: Modifier,
    decorationColor: Color,
    decorationShape: Shape,
    content: @Composable BoxScope.() -> Unit,
) {
    Box(
        modifier = modifier,
    ) {
        // Drawn before content, so the band sits behind the list rows.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .offset(y = decorationOffset)
                .height(itemHeight)
                .background(
                    color = decorationColor,
                    shape = decorationShape,
                )
        )
        content()
    }
}

@Composable
fun QuantityPicker(
    modifier: Modifier = Modifier,
    defaultValue: Int,
    minValue: Int,
    maxValue: Int,
    onItemSelected: (Int) -> Unit,
    decorationColor: Color = AppTheme.colors.highlight,
    decorationShape: Shape = RoundedCornerShape(8.dp),
    textStyle: TextStyle = AppTheme.typography.body,
    textColor: Color = AppTheme.colors.textPrimary,
) {
    PickerDecoration(
        modifier = modifier,
        decorationColor = decorationColor,
        decorationShape = decorationShape,
    ) {
        val leftItems = remember(minValue, maxValue) {
            (minValue..maxValue).map { formatNumber(it) }
        }
        val contentPadding = remember {
            PaddingValues(
                vertical = (halfItemHeight + itemHeight * ((visibleItemCount - 1) / 2)),
            )
        }
        val leftColumnState = rememberLazyListState(
            initialFirstVisibleItemIndex = leftItems.indexOf(formatNumber(defaultValue)).coerceAtLeast(0),
        )

        // Reads through derivedStateOf so that only changes to the index trigger recomposition
        // here.
        val quantitySelectedItemIndex by remember {
            derivedStateOf { leftColumnState.firstVisibleItemIndex }
        }
        val quantitySelectedItemOffset by remember {
            derivedStateOf { leftColumnState.firstVisibleItemScrollOffset }
        }

        val coroutineScope = rememberCoroutineScope()

        LazyColumn(
            modifier = Modifier.height(pickerHeight),
            state = leftColumnState,
            contentPadding = contentPadding,
            flingBehavior = rememberSnapFlingBehavior(leftColumnState),
        ) {
            itemsIndexed(leftItems) { index, label ->
                Item(
                    modifier = Modifier.clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                    ) {
                        // Tapping an item scrolls it into the selected position
                        coroutineScope.launch { leftColumnState.animateScrollToItem(index) }
                    },
                    label = label,
                    index = index,
                    selectedItemIndex = quantitySelectedItemIndex,
                    selectedItemOffset = quantitySelectedItemOffset,
                    itemHeightPixels = with(LocalDensity.current) { itemHeight.toPx().toInt() },
                    textStyle = textStyle,
                    itemTextColor = textColor,
                )
            }
        }

        val valueIndex by remember {
            // The row under the band maps back to its value; with minValue 1 and index 4 this
            // gives 5.
            derivedStateOf { leftColumnState.firstVisibleItemIndex + minValue }
        }

        // Runs on first composition with the initial value and then once each time the settled row
        // index changes, not on every scrolled pixel.
        LaunchedEffect(valueIndex) {
            onItemSelected(valueIndex)
        }
    }
}


/**
 * Pads to at least two characters: 5 becomes "05", while 123 is left as is.
 */
private fun formatNumber(input: Int): String {
    val number = input.toString()
    return number.padZero()
}

private fun String.padZero(): String {
    return this.padStart(2, '0')
}
