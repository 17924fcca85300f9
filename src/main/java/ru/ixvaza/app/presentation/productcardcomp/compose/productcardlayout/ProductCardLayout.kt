/*
 * Lays out a product card as three stacked slots: a top bar, a top content area and a sheet whose
 * vertical position is the layout state's offset. Drags and nested scrolls on the sheet go to the
 * state's draggable and nested-scroll handlers, and any pointer release asks the state to stop.
 * Each measure pass reads that offset to size the top content and writes anchor positions back
 * into the state, so the anchors follow the measured top bar height and container size. The
 * state's anchored progress sets the top content's alpha and scale, and decides whether the top
 * bar paints its background gradient.
 */
package ru.ixvaza.app.presentation.productcardcomp.compose.productcardlayout

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.layoutId
import androidx.constraintlayout.compose.layoutId
import kotlinx.coroutines.launch
import ru.ixvaza.app.presentation.productcardcomp.compose.productcardlayout.ProductCardLayoutAnchor.EXPANDED
import ru.ixvaza.app.presentation.productcardcomp.compose.productcardlayout.ProductCardLayoutAnchor.HIDDEN
import ru.ixvaza.app.presentation.productcardcomp.compose.productcardlayout.ProductCardLayoutAnchor.SLIDER
import ru.ixvaza.app.presentation.productcardcomp.compose.productcardlayout.ProductCardLayoutAnchor.TOPBAR
import ru.ixvaza.compose.theme.AppTheme

@Composable
fun ProductCardLayout(
    modifier: Modifier = Modifier,
    layoutState: ProductCardLayoutState,
    topBar: @Composable BoxScope.() -> Unit,
    topContent: @Composable BoxScope.() -> Unit,
    sheetContent: @Composable BoxScope.() -> Unit,
) {

    val scope = rememberCoroutineScope()
    // The clamp lifts every result below 0.5, so heading to TOPBAR gives 0.5 rather than 0;
    // offsetFraction 30 also gives 0.5, while 70 gives 0.7.
    val topContentAlpha by remember {
        derivedStateOf {
            // anchoredProgress splits into the current anchor, the target anchor and an offset
            // fraction, which the branches below divide by 100.
            val (currentAnchor, targetAnchor, offsetFraction) = layoutState.anchoredProgress
            when {
                targetAnchor == HIDDEN -> 1F
                // Anchors are compared by their ordering, so this branch covers TOPBAR and any
                // anchor ordered before it.
                targetAnchor <= TOPBAR -> 0F
                // Resting at SLIDER keeps the content fully opaque; only an actual move between
                // anchors falls through to the fraction.
                currentAnchor == SLIDER && currentAnchor == targetAnchor -> 1F
                else -> offsetFraction / 100F
            }
                .coerceIn(0.5F, 1F)
        }
    }
    // Unlike alpha, scale is not clamped, so heading to TOPBAR collapses it to 0; mid-move it is
    // 0.8 + 0.2·f/100, e.g. offsetFraction 50 gives 0.5 + 0.5·0.8 = 0.9.
    val topContentScale by remember {
        derivedStateOf {
            val (currentAnchor, targetAnchor, offsetFraction) = layoutState.anchoredProgress
            when {
                targetAnchor == HIDDEN -> 1F
                targetAnchor <= TOPBAR -> 0F
                currentAnchor == SLIDER && currentAnchor == targetAnchor -> 1F
                else -> (offsetFraction / 100F + (1F - offsetFraction / 100F) * 0.8).toFloat()
            }
        }
    }
    val drawGradient by remember {
        derivedStateOf {
            val (currentAnchor, targetAnchor, offsetFraction) = layoutState.anchoredProgress
            // && binds tighter than ||, so this is true when resting at EXPANDED, or when leaving
            // EXPANDED for TOPBAR with offsetFraction at most 80.
            currentAnchor == targetAnchor && targetAnchor == EXPANDED ||
                    currentAnchor == EXPANDED && targetAnchor == TOPBAR && offsetFraction <= 80
        }
    }

    // Fades over 500 ms between the theme background and transparent each time drawGradient flips.
    val topBarColor = animateColorAsState(
        targetValue = if (drawGradient) AppTheme.colors.background else Color.Transparent,
        animationSpec = tween(500),
        label = "topBar_gradient",
    )

    Layout(
        modifier = modifier,
        content = {
            //region TOP BAR
            Box(
                modifier = Modifier
                    .layoutId("top_bar_id")
                    .fillMaxWidth()
                    .drawBehind {
                        // Reading topBarColor.value inside the draw lambda redraws on every
                        // animation frame without recomposing; the gradient runs downward from the
                        // animated color to transparent.
                        drawRect(
                            brush = Brush.linearGradient(
                                start = Offset.Zero,
                                end = Offset(0f, Float.POSITIVE_INFINITY),
                                colors = listOf(topBarColor.value, Color.Transparent),
                            ),
                        )
                    },
            ) {
                topBar()
            }
            //endregion

            //region TOP CONTENT
            Box(
                modifier = Modifier
                    .layoutId("top_content_id")
                    .fillMaxWidth()
                    .graphicsLayer {
                        // The layer block reads the derived states, so alpha and scale changes
                        // update the layer without a relayout.
                        alpha = topContentAlpha
                        scaleX = topContentScale
                        scaleY = topContentScale
                    },
                contentAlignment = Alignment.Center,
            ) {
                topContent()
            }
            //endregion

            //region SECTION CONTENT
            Box(
                modifier = Modifier
                    .layoutId("sheet_content_id")
                    .fillMaxSize()
                    .nestedScroll(layoutState.nestedScrollConnection)
                    .pointerInput(Unit) {
                        // Lets this handler receive events that children report from outside the
                        // box's bounds.
                        interceptOutOfBoundsChildEvents = true
                        awaitPointerEventScope {
                            while (true) {
                                // The Initial pass sees each event before children do, and nothing
                                // is consumed here, so children and draggable still get it.
                                if (awaitPointerEvent(PointerEventPass.Initial).type == PointerEventType.Release)
                                    scope.launch {
                                        layoutState.stop()
                                    }
                            }
                        }
                    }
                    .draggable(
                        state = layoutState.draggableState,
                        orientation = Orientation.Vertical,
                    ),
            ) {
                sheetContent()
            }
            //endregion
        }
    ) { measurables, constraints ->
        //region Placeables
        val topBarPlaceable =
            measurables.first { it.layoutId == "top_bar_id" }.measure(
                constraints.copy(minHeight = 0),
            )
        // Height is pinned to max(width, offset − top bar height): with width 1080 and top bar
        // 200, offset 1500 gives 1300, while offset 1000 gives 800, which is raised to 1080.
        val topContentPlaceable =
            measurables.first { it.layoutId == "top_content_id" }.measure(
                constraints.copy(
                    minHeight = maxOf(
                        constraints.maxWidth,
                        layoutState.intOffset - topBarPlaceable.height
                    ), maxHeight = maxOf(
                        constraints.maxWidth,
                        layoutState.intOffset - topBarPlaceable.height
                    )
                )
            )
        // The sheet is measured with the full constraints, so its size stays fixed and only its
        // placement moves.
        val sectionContentPlaceable =
            measurables.first { it.layoutId == "sheet_content_id" }.measure(constraints)
        //endregion

        layoutState.updateAnchors(
            topBarOffset = topBarPlaceable.height.toFloat(),
            sliderOffset = (topBarPlaceable.height + constraints.maxWidth).toFloat(),
            hiddenOffset = constraints.maxHeight.toFloat(),
        )

        // Anchors set just above put TOPBAR at the top bar height, SLIDER one width below it (room
        // for the square top content) and HIDDEN at the container bottom.
        layout(constraints.maxWidth, constraints.maxHeight) {
            // Z-order puts the top bar (3) over the sheet (2) over the top content (1), so the
            // sheet slides over the content but under the bar.
            topBarPlaceable.placeWithLayer(0, 0, zIndex = 3F)
            topContentPlaceable.placeWithLayer(0, topBarPlaceable.height, zIndex = 1F)
            // Reading intOffset during measure and placement ties every offset change to a new
            // layout pass.
            sectionContentPlaceable.placeWithLayer(0, layoutState.intOffset, zIndex = 2F)
        }
    }
}
