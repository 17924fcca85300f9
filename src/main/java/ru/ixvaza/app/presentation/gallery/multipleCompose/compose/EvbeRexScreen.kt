/*
 * Shows a full-screen media gallery: a horizontal pager of items, a top bar with a close icon and
 * a position counter, optional buttons for video, 3D and interior, and a page indicator. The
 * current page is reported to the caller through pageChanged. Each page keeps its own scale and
 * offset state, which drives a graphics layer and is changed by double-tap and pinch/pan.
 * detectTransformGestures2 reads raw pointer events and hands pan and zoom to a callback. The
 * callback's Boolean result decides whether those events are consumed, so an unconsumed horizontal
 * drag can still reach the pager.
 */
package ru.ixvaza.app.presentation.gallery.multipleCompose.compose

import androidx.compose.animation.core.animate
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material.FloatingActionButton
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.calculateCentroid
import androidx.compose.ui.input.pointer.calculateCentroidSize
import androidx.compose.ui.input.pointer.calculatePan
import androidx.compose.ui.input.pointer.calculateRotation
import androidx.compose.ui.input.pointer.calculateZoom
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.positionChanged
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import ru.ixvaza.app.R
import ru.ixvaza.app.presentation.productcardcomp.compose.cardtop.productCardImage
import ru.ixvaza.common.model.product.v2.media.GalleryMediaTypeEnum
import ru.ixvaza.common.model.product.v2.media.ProductV2GalleryItem
import ru.ixvaza.compose.components.pager.PagerIndicator
import ru.ixvaza.compose.components.topbar.topBarHeight
import ru.ixvaza.compose.theme.AppTheme
import kotlin.math.PI
import kotlin.math.abs

@Composable
fun EvbeRexScreen(
    images: List<ProductV2GalleryItem>,
    imagePagerState: PagerState,
    navigateUp: (Int) -> Unit,
    openThreeDViewer: (ProductV2GalleryItem, Int) -> Unit,
    openVideoViewer: (ProductV2GalleryItem, Int) -> Unit,
    scrollToInterior: () -> Unit,
    pageChanged: (Int) -> Unit
) {
    // find returns the first item of each type, or null when there is none. A null value hides the
    // matching button below, and only that first item is ever opened by the button.
    val has360 = images.find { item -> item.type == GalleryMediaTypeEnum.threeD }
    val hasVideo = images.find { item -> item.type == GalleryMediaTypeEnum.video }
    val hasInterior = images.find { item -> item.type == GalleryMediaTypeEnum.interior }

    // Keyed on the pager state, so the collector restarts only when a different state object is
    // passed. snapshotFlow emits the current page at start and then once each time the value
    // changes, not on every recomposition.
    LaunchedEffect(
        imagePagerState
    ) {
        snapshotFlow { imagePagerState.currentPage }.collect { page ->
            pageChanged.invoke(page)
        }
    }
    // Shared by the double-tap animations and the video button, so those coroutines are cancelled
    // when this composable leaves composition.
    val coroutineScope = rememberCoroutineScope()
    Column(
        Modifier
            .fillMaxSize()
            .background(AppTheme.colors.background)
            .safeDrawingPadding(),
        verticalArrangement = Arrangement.Top
    ) {
        // Reading currentPage here makes the top bar recompose on each page change. The close
        // callback receives that page index.
        TopBar(navigateUp, imagePagerState.currentPage, imagePagerState.pageCount)
        // weight(1F) gives the pager all the height left after the top bar and the bottom
        // controls.
        HorizontalPager(
            state = imagePagerState,
            modifier = Modifier
                .weight(1F)
                .fillMaxWidth()
        ) { index ->
            val image = images[index]

            // BoxWithConstraints exposes the page's pixel constraints, which bound the pan offset
            // in the gesture handler.
            BoxWithConstraints {
                // Start state
                var scale by remember { mutableFloatStateOf(1f) }
                // Scale and offset are remembered inside the page lambda, so each page composition
                // has its own zoom state.
                var offset by remember { mutableStateOf(Offset.Zero) }


                // Two separate interaction sources with indication null, so neither tap handler
                // draws a ripple.
                val interactionSourceCombined1 = remember { MutableInteractionSource() }
                val interactionSourceCombined2 = remember { MutableInteractionSource() }
                // clipToBounds comes before graphicsLayer, so a zoomed image is clipped to the
                // page area instead of drawing over its neighbours.
                val imageModifier = Modifier
                    .fillMaxSize()
                    .clipToBounds()
                    .graphicsLayer {
                        scaleX = scale
                        scaleY = scale
                        translationX = offset.x
                        translationY = offset.y
                    }
                    .clickable(
                        interactionSource = interactionSourceCombined1,
                        indication = null,
                        onClick = {}
                    )
                    .combinedClickable(
                        interactionSource = interactionSourceCombined2,
                        indication = null,
                        onDoubleClick = {
                            coroutineScope.launch {
                                // Toggles the zoom: exactly 1 animates to 2, and any other value
                                // animates to 1. A pinch that left the scale at 1.5 therefore
                                // zooms out on double-tap.
                                animate(
                                    scale,
                                    if (scale == 1f) {
                                        2f
                                    } else {
                                        1f
                                    }
                                ) { value, _ ->
                                    scale = value
                                }
                            }
                            coroutineScope.launch {
                                // The x and y offsets are animated back to zero in parallel
                                // coroutines. Each update copies the current offset and changes
                                // one axis, so the two animations do not overwrite each other.
                                animate(offset.x, 0f) { value, _ ->
                                    offset = offset.copy(x = value)
                                }
                            }
                            coroutineScope.launch {
                                animate(offset.y, 0f) { value, _ ->
                                    offset = offset.copy(y = value)
                                }
                            }
                        },
                        onClick = {
                            if (image.type == GalleryMediaTypeEnum.threeD) {
                                // A single tap opens a viewer only for 3D and video items. Any
                                // other type ignores the tap.
                                openThreeDViewer.invoke(image, index)
                            } else if (image.type == GalleryMediaTypeEnum.video) {
                                openVideoViewer.invoke(image, index)
                            }
                        }
                    )
                    .pointerInput(Unit) {
                        // Zoom is clamped to [1, 2]. The allowed offset is half of the overflow:
                        // width 1000 px at scale 1.5 gives maxX = (0.5 × 1000) / 2 = 250. At scale
                        // 1, maxX is 0, so any horizontal pan puts x out of range and returns
                        // false. The gesture then stops consuming, which leaves the drag to the
                        // pager. Vertical movement never affects the return value.
                        detectTransformGestures2 { _, pan, zoom, _ ->
                            scale = (scale * zoom).coerceIn(1f, 2f)
                            val maxX = ((scale - 1f) * constraints.maxWidth) / 2
                            val maxY = ((scale - 1f) * constraints.maxHeight) / 2
                            val x = offset.x + scale * pan.x
                            val y = offset.y + scale * pan.y
                            offset = Offset(x.coerceIn(-maxX, maxX), y.coerceIn(-maxY, maxY))
                            // Consume only while the horizontal pan stays inside the bounds
                            x in -maxX..maxX
                        }
                    }

                // Draws the item with the zoom, pan and tap modifier built above.
                productCardImage(imageModifier, image, 0F)
            }

        }
        Spacer(modifier = Modifier.height(8.dp))
        Column(
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The buttons sit in a content-wide row that the parent column centres horizontally.
            Row(
                modifier = Modifier
                    .wrapContentWidth()
                    .padding(horizontal = 8.dp, vertical = 16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Shown only when a video item exists. It opens the first video at its index in
                // the list.
                hasVideo?.let {
                    FloatingActionButton(
                        onClick = {
                            coroutineScope.launch {
                                openVideoViewer.invoke(hasVideo, images.indexOf(hasVideo))
                            }
                        },
                        modifier = Modifier.size(48.dp),
                        backgroundColor = Color.White,
                        contentColor = Color.Black
                    ) {
                        videoIcon()
                    }
                    Spacer(modifier = Modifier.width(8.dp))
                }
                // Shown only when a 3D item exists, and opens the first one at its list index.
                has360?.let {
                    FloatingActionButton(
                        onClick = {
                            openThreeDViewer.invoke(has360, images.indexOf(has360))
                        },
                        modifier = Modifier.size(48.dp),
                        backgroundColor = Color.White,
                        contentColor = Color.Black
                    ) {
                        degree360Icon()
                    }
                    Spacer(modifier = Modifier.width(8.dp))
                }
                // The interior button is last in the row, so no trailing spacer follows it.
                hasInterior?.let {
                    FloatingActionButton(
                        onClick = {
                            scrollToInterior.invoke()
                        },
                        modifier = Modifier.size(48.dp),
                        backgroundColor = Color.White,
                        contentColor = Color.Black
                    ) {
                        interiorIcon()
                    }
                }
            }
            // The total comes from images.size, which assumes the pager has the same number of
            // pages as there are items.
            PagerIndicator(
                pagerState = imagePagerState,
                totalCount = images.size,
                modifier = Modifier.fillMaxWidth()
            )
            Spacer(modifier = Modifier.height(16.dp))
        }
    }
}

/**
 * Renders the close icon over the whole bar and centres the position text. The close callback gets
 * the page index the bar was composed with.
 */
@Composable
private fun TopBar(onBack: (Int) -> Unit, index: Int, totalCount: Int) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(topBarHeight),
        contentAlignment = Alignment.Center

    ) {
        val interactionSourceCombined =
            remember { MutableInteractionSource() }
        // matchParentSize after padding makes the clickable area the bar minus that padding, not
        // just the icon's own size.
        Image(
            painter = painterResource(id = R.drawable.ic_close_gray),
            contentDescription = "",
            modifier = Modifier
                .align(Alignment.CenterStart)
                .padding(
                    start = 20.dp,
                    top = 13.dp
                )
                .matchParentSize()
                .clickable(
                    interactionSource = interactionSourceCombined,
                    indication = rememberRipple(),
                    onClick = {
                        onBack.invoke(index)
                    }
                ),
            colorFilter = ColorFilter.tint(AppTheme.colors.textPrimary)
        )
        // Shows a 1-based position: page index 0 of 5 items passes 1 and 5 to the string resource.
        Text(
            text = stringResource(R.string.position_in_list, index + 1, totalCount),
            modifier = Modifier
                .align(Alignment.Center)
                .padding(
                    top = 13.dp
                ),
            color = AppTheme.colors.textPrimary,
            textAlign = TextAlign.Center,
            style = AppTheme.typography.titleSmall
        )
    }
}

/**
 * Handles one gesture per awaitEachGesture pass. Zoom, rotation and pan are summed until any of
 * them exceeds the touch slop. After that, each event with a change is passed to onGesture. Its
 * Boolean result sets whether moved pointers are consumed and whether the gesture goes on.
 * panZoomLock reports rotation as 0 when rotation was below slop at that point; the caller here
 * keeps the default false.
 */
private suspend fun PointerInputScope.detectTransformGestures2(
    panZoomLock: Boolean = false,
    onGesture: (centroid: Offset, pan: Offset, zoom: Float, rotation: Float) -> Boolean
) {
    awaitEachGesture {
        var rotation = 0f
        var zoom = 1f
        var pan = Offset.Zero
        var pastTouchSlop = false
        val touchSlop = viewConfiguration.touchSlop
        var lockedToPanZoom = false
        var consume = true

        // requireUnconsumed = false lets the gesture start even when the down event was already
        // consumed, for example by the click handlers above.
        awaitFirstDown(requireUnconsumed = false)
        // The loop ends when another handler consumed a change, when onGesture returned false, or
        // when every pointer is up.
        do {
            val event = awaitPointerEvent()
            // Any change consumed elsewhere, such as by a scrolling pager, cancels the rest of
            // this gesture.
            val canceled = event.changes.any { it.isConsumed }
            if (!canceled) {
                val zoomChange = event.calculateZoom()
                var rotationChange = event.calculateRotation()
                val panChange = event.calculatePan()

                if (!pastTouchSlop) {
                    zoom *= zoomChange
                    rotation += rotationChange
                    pan += panChange

                    val centroidSize = event.calculateCentroidSize(useCurrent = false)
                    // Converts the scale change into pixels for the slop check: zoom 1.1 with
                    // centroid size 200 gives 20 px.
                    val zoomMotion = abs(1 - zoom) * centroidSize
                    // Converts degrees into arc length at the centroid radius: 10° with size 200
                    // gives about 34.9 px.
                    val rotationMotion = abs(rotation * PI.toFloat() * centroidSize / 180f)
                    val panMotion = pan.getDistance()

                    if (zoomMotion > touchSlop ||
                        rotationMotion > touchSlop ||
                        panMotion > touchSlop
                    ) {
                        pastTouchSlop = true
                        // The lock is decided once, when the slop is first passed, and holds for
                        // the rest of the gesture.
                        lockedToPanZoom = panZoomLock && rotationMotion < touchSlop
                    }
                }

                if (pastTouchSlop) {
                    val centroid = event.calculateCentroid(useCurrent = false)
                    val effectiveRotation = if (lockedToPanZoom) 0f else rotationChange
                    if (effectiveRotation != 0f ||
                        zoomChange != 1f ||
                        panChange != Offset.Zero
                    ) {
                        // When nothing changed in an event, consume keeps the result from the
                        // previous callback.
                        consume = onGesture(centroid, panChange, zoomChange, effectiveRotation)
                    }
                    if (consume) {
                        // Only pointers whose position changed are consumed, so stationary
                        // pointers stay available to other handlers.
                        event.changes.forEach {
                            if (it.positionChanged()) {
                                it.consume()
                            }
                        }
                    }
                }
            }
        } while (!canceled && consume && event.changes.any { it.pressed })
    }
}
