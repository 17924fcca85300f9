/*
 * Provides a modal bottom sheet built on AnchoredDraggableState. rememberTPModalBottomSheetState
 * creates and saves the state, and ModalBottomSheetLayout draws the content, a scrim and the sheet
 * at the state's drag offset. The anchors are not fixed: each time the sheet is measured, they are
 * rebuilt from the screen height and the sheet's height, and the state is moved to a value those
 * anchors still have. Until the first measurement there are no anchors, so the sheet cannot settle
 * open.
 */
package ru.ixvaza.compose.components.bottomSheet

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.DraggableAnchors
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.anchoredDraggable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.SwipeableDefaults
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import ru.ixvaza.compose.theme.AppTheme
import kotlin.math.max
import kotlin.math.roundToInt

/** Distance a sheet must be dragged past before it settles at the next anchor. */
internal val halfExpandedAnchor = 56.dp

/** Fling speed, per second, above which a sheet settles in the fling's direction. */
internal val expandedAnchor = 125.dp

/**
 * Every argument, and the density, is a rememberSaveable key. A new value for any of them replaces
 * the state, including a confirmStateChange lambda that is not the same instance. The saver, built
 * from the same arguments, restores the state after recreation.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun rememberTPModalBottomSheetState(
    initialValue: ModalBottomSheetValue,
    animationSpec: AnimationSpec<Float> = SwipeableDefaults.AnimationSpec,
    skipHalfExpanded: Boolean = false,
    confirmStateChange: (ModalBottomSheetValue) -> Boolean = { true },
): TPModalBottomSheetState {
    val density = LocalDensity.current
    return rememberSaveable(
        initialValue, animationSpec, skipHalfExpanded, confirmStateChange, density,
        saver = TPModalBottomSheetState.saver(animationSpec, confirmStateChange, skipHalfExpanded, density),
    ) {
        TPModalBottomSheetState(initialValue, animationSpec, skipHalfExpanded, density, confirmStateChange)
    }
}

/**
 * Content with a modal sheet over it: the sheet slides up from the bottom to its own height (or
 * half the screen first when it is taller and may half-expand), the scrim behind it hides the
 * sheet when tapped, and dragging moves it between those positions.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ModalBottomSheetLayout(
    sheetContent: @Composable ColumnScope.() -> Unit,
    modifier: Modifier = Modifier,
    sheetState: TPModalBottomSheetState = rememberTPModalBottomSheetState(ModalBottomSheetValue.Hidden),
    sheetGesturesEnabled: Boolean = true,
    shape: Shape = RectangleShape,
    sheetBackgroundColor: Color = AppTheme.colors.surface,
    sheetContentColor: Color = AppTheme.colors.textPrimary,
    scrimColor: Color = AppTheme.colors.overlay,
    content: @Composable () -> Unit,
) {
    // The scrim tap launches hide in this composition-bound scope, so leaving the composition
    // cancels it.
    val scope = rememberCoroutineScope()
    BoxWithConstraints(modifier.fillMaxSize()) {
        // This is the px offset at which the sheet's top sits at the bottom edge. It is the Hidden
        // anchor, and it needs a bounded height.
        val fullHeight = constraints.maxHeight.toFloat()
        Box(Modifier.fillMaxSize()) { content() }
        // Keyed on targetValue, so the scrim appears when a show starts and goes as soon as a hide
        // starts, before the sheet has moved.
        if (sheetState.targetValue != ModalBottomSheetValue.Hidden) {
            Box(
                Modifier
                    .fillMaxSize()
                    .background(scrimColor)
                    .pointerInput(Unit) { detectTapGestures { scope.launch { sheetState.hide() } } }
            )
        }
        val draggable = sheetState.anchoredDraggableState
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .offset {
                    // The offset is NaN until the first anchors arrive, so on the first frame the
                    // sheet sits at fullHeight, off screen. Because the offset is read in the
                    // lambda, drags re-place the sheet without recomposing.
                    val y = draggable.offset.takeUnless { it.isNaN() } ?: fullHeight
                    IntOffset(0, y.roundToInt())
                }
                .anchoredDraggable(
                    state = draggable,
                    orientation = Orientation.Vertical,
                    enabled = sheetGesturesEnabled && sheetState.isVisible,
                )
                .onSizeChanged { size ->
                    val height = size.height.toFloat()
                    // Example with fullHeight 2000 px: a 1500 px sheet gets Hidden 2000,
                    // HalfExpanded 1000 and Expanded 500. An 800 px sheet gets no HalfExpanded and
                    // Expanded 1200. A 2500 px sheet gets Expanded at 0, with its top pinned to
                    // the screen's top.
                    val anchors = DraggableAnchors {
                        ModalBottomSheetValue.Hidden at fullHeight
                        // A sheet no taller than half the screen skips HalfExpanded, because that
                        // anchor would otherwise sit above Expanded.
                        if (!sheetState.skipHalfExpanded && height > fullHeight / 2) {
                            ModalBottomSheetValue.HalfExpanded at fullHeight / 2
                        }
                        // Zero-height content gets no Expanded anchor, which leaves only Hidden.
                        if (height > 0) ModalBottomSheetValue.Expanded at max(0f, fullHeight - height)
                    }
                    // As the library's sheet: it stays at its value (or the one it is animating
                    // to) when the new anchors have it (an expand before the content was measured,
                    // a content swap), not at the anchor nearest its old offset; an open sheet
                    // that lost its anchor opens less.
                    val value = if (draggable.isAnimationRunning) draggable.targetValue else draggable.currentValue
                    // The fallback order is: the kept value, then HalfExpanded, then Expanded,
                    // then Hidden. For example, a HalfExpanded sheet whose content shrinks to 800
                    // of 2000 px moves to Expanded at 1200.
                    draggable.updateAnchors(anchors, when {
                        anchors.hasAnchorFor(value) || value == ModalBottomSheetValue.Hidden -> value
                        anchors.hasAnchorFor(ModalBottomSheetValue.HalfExpanded) -> ModalBottomSheetValue.HalfExpanded
                        anchors.hasAnchorFor(ModalBottomSheetValue.Expanded) -> ModalBottomSheetValue.Expanded
                        else -> ModalBottomSheetValue.Hidden
                    })
                },
            shape = shape,
            color = sheetBackgroundColor,
            contentColor = sheetContentColor,
        ) {
            // Column gives sheetContent its ColumnScope receiver.
            Column(content = sheetContent)
        }
    }
}
