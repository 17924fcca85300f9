/*
 * Shows a modal bottom sheet whose body is chosen by sheetContentValue. A non-null value is copied
 * into remembered state and the sheet expands. A null value hides the sheet and then clears that
 * state. The sheet renders the remembered value, not the parameter directly.
 */
package ru.ixvaza.compose.components

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import kotlinx.coroutines.yield

import ru.ixvaza.compose.components.bottomSheet.ModalBottomSheetLayout
import ru.ixvaza.compose.components.bottomSheet.TPModalBottomSheetState

/**
 * Модальный нижний Sheet с возможностью использовать несколько Sheet с плавной сменой содержимого
 *
 * ```
 * TPModalBottomSheetLayout(
 *     sheetContent = { sheetContentValue ->
 *         when (sheetContentValue) {
 *             { Sheet1Content() }
 *             { Sheet2Content() }
 *         }
 *     },
 * ) {
 *
 * }
 * ```
 * */
@Composable
public fun <SheetContent : Any?> TPModalBottomSheetLayout(
    modifier: Modifier = Modifier,
    sheetState: TPModalBottomSheetState,
    sheetGesturesEnabled: Boolean = true,
    sheetContentValue: SheetContent,
    sheetContent: @Composable ColumnScope.(SheetContent) -> Unit,
    content: @Composable () -> Unit
) {
    // This is the value the sheet currently renders, and it can lag behind sheetContentValue.
    var currentSheetContent: SheetContent? by remember { mutableStateOf(null) }

    // The effect restarts on each new value. Switching from one non-null value to another while
    // the sheet is visible only swaps the content and does not call expand().
    LaunchedEffect(sheetContentValue) {
        if (sheetContentValue == null) {
            if (sheetState.isVisible) sheetState.hide()
            // Content is cleared only after hide() returns, so the old body stays in place until
            // then.
            currentSheetContent = null
            return@LaunchedEffect
        }

        currentSheetContent = sheetContentValue
        // Suspending once after the state write lets a recomposition with the new content run
        // before expand() is called.
        yield()
        if (!sheetState.isVisible) sheetState.expand()
    }

    // Gestures are on only when the flag is true and a value is present, so dragging is blocked
    // while the value is null.
    ModalBottomSheetLayout(
        sheetContent = {
            currentSheetContent?.also { content ->
                sheetContent(content)
            }
        },
        sheetState = sheetState,
        sheetGesturesEnabled = sheetGesturesEnabled && sheetContentValue != null,
        shape = RectangleShape,
        sheetBackgroundColor = Color.Transparent,
        sheetContentColor = Color.Transparent,
        modifier = modifier,
        content = content
    )
}
