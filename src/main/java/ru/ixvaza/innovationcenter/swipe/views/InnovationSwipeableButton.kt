/*
 * Draws a swipe control in which a horizontally draggable thumb runs over a track, with a fill
 * that grows behind the thumb, a centred slot and an end slot. SwipeableButton holds the state
 * objects and side effects. Its measure policy, swipeableMeasure, writes back into two of them
 * while measuring: the track width, which an effect turns into drag anchors, and the drag
 * fraction, which the slots and onOffsetChanged read. Settled anchor changes from
 * SwipeableButtonState drive onAnchorChanged and onSwiped, and an optional auto-swipe loop nudges
 * the thumb again and again to hint at the gesture.
 */
package ru.ixvaza.innovationcenter.swipe.views

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.anchoredDraggable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import kotlin.math.roundToInt

/**
 * Each slot lambda receives dragOffset, the thumb position as a fraction of the track (0 at the
 * start, 1 at the far end), so slot content can react while the thumb travels.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun SwipeableButton(
    state: SwipeableButtonState,
    thumbContent: @Composable (dragOffset: State<Float>, targetAnchor: State<SwipeButtonAnchor>) -> Unit,
    centerContent: @Composable (dragOffset: State<Float>, currentAnchor: State<SwipeButtonAnchor>) -> Unit,
    endContent: @Composable (dragOffset: State<Float>) -> Unit,
    modifier: Modifier = Modifier,
    colors: StartTrxUseCase = SwipeableButtonDefaults.colors(),
    shape: Shape = CircleShape,
    size: SwipeableButtonSize = SwipeableButtonSize.Medium,
    enabled: Boolean = true,
    autoSwipe: Boolean = false,
    onAnchorChanged: (currentAnchor: SwipeButtonAnchor) -> Unit = {},
    onOffsetChanged: (dragOffset: Float) -> Unit = {},
    onSwiped: () -> Unit = {},
) {
    // Only the measure policy writes this value, once per layout pass, as thumbX divided by the
    // track width.
    val dragOffset = remember { mutableFloatStateOf(0f) }
    // Holds the last anchor already reported. Because it starts at initialValue, settling on that
    // same anchor first triggers no callbacks.
    var anchor by remember { mutableStateOf(state.initialValue) }
    // Wrapping the anchors in derivedStateOf lets the slots read them as State and recompose only
    // when the anchor actually changes.
    val currentAnchor = remember { derivedStateOf { state.draggableState.currentValue } }
    val targetAnchor = remember { derivedStateOf { state.draggableState.targetValue } }
    // Holds the track length in pixels, which is the container width minus the thumb width. It
    // stays 0 until the first measure, and the width effect ignores 0.
    val anchorWidth = remember { mutableIntStateOf(0) }

    val borderBrush = colors.containerColor

    LaunchedEffect(dragOffset.floatValue) {
        // Fires on every offset change; onSwiped is reported from the anchor change below, once
        // per settled swipe.
        if (!autoSwipe) onOffsetChanged(dragOffset.floatValue)
    }

    // Только при изменении анкера
    LaunchedEffect(state.currentValue) {
        // Comparing against the remembered anchor means a relaunch with an unchanged value reports
        // nothing. For example, Start to End reports onAnchorChanged(End) and onSwiped, while End
        // to Start reports only onAnchorChanged(Start).
        if (state.currentValue != anchor) {
            onAnchorChanged(state.currentValue)
            if (state.currentValue != SwipeButtonAnchor.Start) onSwiped()
        }
        anchor = state.currentValue
    }

    // Только при изменении ширины
    LaunchedEffect(anchorWidth.intValue) {
        // Measure writes a new width only when it differs from the draggable state's current max
        // anchor. After updateAnchors, the next measure matches that anchor, so this effect does
        // not fire again.
        if (anchorWidth.intValue != 0) state.updateAnchors(anchorWidth.intValue)
    }

    // Смещение для автосвайпа - 5% ширины экрана
    val screenWidthPx = with(LocalDensity.current) {
        LocalConfiguration.current.screenWidthDp.dp.toPx()
    }
    // For example, a 400 dp screen at density 2.5 is 1000 px wide, which gives a 50 px nudge.
    val resolvedOffsetWidth = screenWidthPx * .05f

    // AutoSwipe - запускаем только если он включён
    LaunchedEffect(autoSwipe, resolvedOffsetWidth) {
        if (!autoSwipe) return@LaunchedEffect
        // The cycle waits 1 s, nudges the thumb and holds for 1 s. It then repeats forever: snap
        // back to Start in 50 ms, rest 5 s, nudge again and hold 1 s. The loop stops only when the
        // effect is cancelled by a change of key or by leaving composition.
        delay(1000L)
        state.smoothDragTo(resolvedOffsetWidth, 50)
        delay(1000L)
        while (true) {
            state.animateTo(targetValue = SwipeButtonAnchor.Start, durationMillis = 50)
            delay(5000L)
            state.smoothDragTo(resolvedOffsetWidth, 50)
            delay(1000L)
        }
    }

    // Children are matched by layoutId, not by position. Each of the four Boxes must keep its id,
    // because the measure policy looks them up with first, which throws if one is missing.
    Layout(
        modifier = modifier
            .clip(shape)
            .background(color = borderBrush, shape = shape),
        measurePolicy = swipeableMeasure(
            size = size,
            offsetProvider = { state.draggableState.requireOffset().roundToInt() },
            anchorWidthProvider = { state.draggableState.anchors.maxAnchor().roundToInt() },
            anchorWidth = anchorWidth,
            dragOffset = dragOffset
        ),
        content = {
            Box(
                modifier = Modifier
                    .layoutId(SwipeableButtonLayout.ThumbLayout)
                    .clip(shape)
                    .background(color = colors.thumbColor, shape = shape)
                    .anchoredDraggable(
                        state = state.draggableState,
                        orientation = Orientation.Horizontal,
                        enabled = enabled
                    ),
                contentAlignment = Alignment.Center,
                content = {
                    thumbContent(dragOffset, targetAnchor)
                }
            )
            // Заполненная часть трека
            Box(
                modifier = Modifier
                    .layoutId(SwipeableButtonLayout.ProcessLayout)
                    .drawWithCache {
                        // The rect fills the Box's own measured size, which the measure policy
                        // stretches to the thumb's centre.
                        onDrawBehind {
                            drawRect(
                                color = colors.progressColor,
                                size = Size(this.size.width, this.size.height)
                            )
                        }
                    }
            )
            Box(
                modifier = Modifier.layoutId(SwipeableButtonLayout.EndLayout),
                content = {
                    endContent(dragOffset)
                }
            )
            Box(
                modifier = Modifier.layoutId(SwipeableButtonLayout.CenterLayout),
                content = {
                    centerContent(dragOffset, currentAnchor)
                }
            )
        }
    )
}

/**
 * rememberSaveable keeps the state across recreation. The Saver is given the non-saveable
 * arguments so a restored state gets them back. The default thresholdCalculator returns 80% of the
 * track, for example 640 px for an 800 px track.
 */
@Composable
fun rememberSwipeableButtonState(
    initialValue: SwipeButtonAnchor,
    velocityThreshold: () -> Dp,
    thresholdCalculator: (anchorWidth: Float) -> Float = { anchorWidth -> anchorWidth * 0.8f },
    animationSpec: AnimationSpec<Float> = tween(),
    confirmValueChange: (anchor: SwipeButtonAnchor) -> Boolean = { true },
): SwipeableButtonState = rememberSaveable(
    saver = SwipeableButtonState.Saver(
        animationSpec = animationSpec,
        thresholdCalculator = thresholdCalculator,
        velocityThreshold = velocityThreshold,
        confirmValueChange = confirmValueChange,
    ),
) {
    SwipeableButtonState(
        initialValue = initialValue,
        confirmValueChange = confirmValueChange,
        animationSpec = animationSpec,
        velocityThreshold = velocityThreshold,
        thresholdCalculator = thresholdCalculator
    )
}

/**
 * Returns a measure policy that is remembered per set of keys. The thumb's measured height becomes
 * the height of the whole control.
 */
@Composable
private fun swipeableMeasure(
    size: SwipeableButtonSize,
    offsetProvider: () -> Int,
    anchorWidthProvider: () -> Int,
    anchorWidth: MutableIntState,
    dragOffset: MutableFloatState
) = remember<MeasureScope.(List<Measurable>, Constraints) -> MeasureResult>(
    size,
    offsetProvider,
    anchorWidthProvider,
    anchorWidth,
    dragOffset
) {
    { measurables, constraints ->
        val thumbPlaceable = measurables.first { it.layoutId == SwipeableButtonLayout.ThumbLayout }.measure(
            constraints.copy(
                minWidth = maxOf(constraints.minWidth, size.minWidth.roundToPx()),
                minHeight = maxOf(constraints.minHeight, size.minHeight.roundToPx()),
            )
        )
        val width = thumbPlaceable.width
        val height = thumbPlaceable.height
        // For example, a maxWidth of 1000 px and a 200 px thumb give an 800 px track.
        val newAnchorWidth = constraints.maxWidth - width

        if (anchorWidthProvider() != newAnchorWidth && newAnchorWidth != 0) {
            anchorWidth.intValue = newAnchorWidth
        }

        // Позиция бегунка, ограниченная шириной трека
        val thumbX = offsetProvider().coerceAtLeast(0).coerceAtMost(newAnchorWidth)

        // The minimum width stretches the fill to the thumb's centre. With thumbX at 400 and a 200
        // px thumb, the fill is at least 500 px wide, and it is at least as tall as the thumb.
        val processPlaceable = measurables.first { it.layoutId == SwipeableButtonLayout.ProcessLayout }.measure(
            constraints.copy(
                minWidth = thumbX + width / 2,
                minHeight = height
            )
        )
        val endPlaceable = measurables.first { it.layoutId == SwipeableButtonLayout.EndLayout }.measure(constraints)
        val centerPlaceable = measurables.first { it.layoutId == SwipeableButtonLayout.CenterLayout }.measure(constraints)

        // Continuing the example, 400 / 800 gives 0.5. This state write during measure is what the
        // slot lambdas and the offset effect observe.
        dragOffset.floatValue = thumbX.toFloat() / newAnchorWidth

        // Children are placed in drawing order, so the end slot draws over the thumb, and the
        // thumb draws over the centre slot and the fill. placeRelative mirrors x in right-to-left
        // layouts.
        layout(constraints.maxWidth, height) {
            // Process slot

            processPlaceable.placeRelative(0, 0)

            // Center slot
            centerPlaceable.placeRelative(x = constraints.maxWidth / 2 - centerPlaceable.width / 2, y = height / 2 - centerPlaceable.height / 2)

            // Thumb slot
            thumbPlaceable.placeRelative(x = thumbX, y = height / 2 - thumbPlaceable.height / 2)

            // End slot
            endPlaceable.placeRelative(x = constraints.maxWidth - endPlaceable.width, y = height / 2 - endPlaceable.height / 2)
        }
    }
}
