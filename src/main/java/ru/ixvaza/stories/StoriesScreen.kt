/*
 * Renders a full-screen story viewer as a horizontal pager over the slides of every story, each
 * page showing a video or image slide, an optional button, gesture zones and, on inner pages, a
 * header with close, sound and progress controls. The screen turns every gesture, swipe and button
 * press into a StoriesEvent passed to handleAction. Which slide is shown is driven from outside
 * through story and startIndex, which the screen maps to a pager page. pageIndex and
 * isStartPageApplied are shared by the pager effects so that a page set from outside is not
 * reported back as a swipe. Settling on the first or last page sends CloseIfNotPaused.
 */
package ru.ixvaza.stories

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import extensions.orDefault
import icons.R
import kotlinx.coroutines.launch
import player.ExoPlayerManager
import ru.ixvaza.compose.components.buttons.TPButton
import ru.ixvaza.compose.theme.LocalTPColors
import ru.ixvaza.stories.views.StoriesProgressBar
import ru.ixvaza.stories.views.VideoPlayer
import storiescontract.StoriesEvent
import storymodel.SlideModel
import storymodel.Story
import kotlin.math.absoluteValue

/**
 * Splits the area into a left third for back taps and right two thirds for forward taps (weights 1
 * and 2). Both halves share one gesture loop: a press is a long press once its duration reaches
 * the system long-press timeout, a swipe when the finger ends more than a quarter of the screen
 * height below where it went down, and a tap otherwise.
 */
@Composable
fun ClickHandlers(
    backClick: () -> Unit,
    forwardClick: () -> Unit,
    topToBottomSwipe: () -> Unit,
    longPressStart: () -> Unit,
    longPressEnd: () -> Unit,
) {
    // Pixel height, compared with pointer positions, which are also in pixels; see
    // getScreenHeight.
    val screenHeightPx = getScreenHeight()
    // pressStartTime and dragOffset are shared by both halves; each half overwrites them on its
    // own first down.
    var pressStartTime by remember { mutableLongStateOf(0L) }
    var dragOffset by remember { mutableStateOf(Offset(0f, 0f)) }

    Row(
        modifier = Modifier.fillMaxSize()
    ) {
        // Левая часть экрана
        Box(
            modifier = Modifier
                .fillMaxSize()
                .weight(1f)
                .pointerInput(Unit) {
                    // Свайп вниз, долгое нажатие или тап назад
                    awaitPointerEventScope {
                        // Handles one gesture per pass, forever, until the pointerInput coroutine
                        // is cancelled with the composable.
                        while (true) {
                            val down = awaitFirstDown()
                            pressStartTime = System.currentTimeMillis()
                            dragOffset = down.position
                            var lastPosition = down.position
                            var isLongPress = false
                            // Only the first pointer change is followed, so extra fingers are
                            // ignored. The long-press time is checked only when a pointer event
                            // arrives, and the loop ends when that pointer is released.
                            do {
                                val change = awaitPointerEvent().changes.first()
                                lastPosition = change.position
                                // isLongPress makes longPressStart fire at most once per press.
                                if (!isLongPress &&
                                    System.currentTimeMillis() - pressStartTime >= viewConfiguration.longPressTimeoutMillis
                                ) {
                                    isLongPress = true
                                    longPressStart()
                                }
                            } while (change.pressed)

                            // longPressEnd pairs with longPressStart before the swipe or tap is
                            // decided, so a long press that also drags down sends both
                            // longPressEnd and topToBottomSwipe.
                            if (isLongPress) longPressEnd()
                            // The swipe check wins over the tap. Only a downward drag counts: an
                            // upward or sideways move ending as a short press is still a tap.
                            // Example: 2200 px screen, threshold 550 px (integer division); a drag
                            // of 600 px down exits.
                            when {
                                lastPosition.y - dragOffset.y > screenHeightPx / 4 -> topToBottomSwipe()
                                !isLongPress -> backClick()
                            }
                        }
                    }
                }
        )

        // Правая часть экрана
        Box(
            modifier = Modifier
                .fillMaxSize()
                .weight(2f)
                .pointerInput(Unit) {
                    // Свайп вниз, долгое нажатие или тап вперёд
                    awaitPointerEventScope {
                        while (true) {
                            val down = awaitFirstDown()
                            pressStartTime = System.currentTimeMillis()
                            dragOffset = down.position
                            var lastPosition = down.position
                            var isLongPress = false
                            do {
                                val change = awaitPointerEvent().changes.first()
                                lastPosition = change.position
                                if (!isLongPress &&
                                    System.currentTimeMillis() - pressStartTime >= viewConfiguration.longPressTimeoutMillis
                                ) {
                                    isLongPress = true
                                    longPressStart()
                                }
                            } while (change.pressed)

                            if (isLongPress) longPressEnd()
                            when {
                                lastPosition.y - dragOffset.y > screenHeightPx / 4 -> topToBottomSwipe()
                                // Same rules as the left half; only the tap callback differs.
                                !isLongPress -> forwardClick()
                            }
                        }
                    }
                }
        )
    }
}

@Composable
fun CloseIcon(
    closeClick: () -> Unit,
) {
    // A remembered source with indication null gives the click no ripple or press feedback.
    val interactionSource = remember { MutableInteractionSource() }

    // padding comes after clickable, so the 16 dp and 32 dp paddings are part of the touch area.
    Icon(
        imageVector = ImageVector.vectorResource(R.drawable.ic_close),
        contentDescription = "close stories",
        modifier = Modifier
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = { closeClick() }
            )
            .padding(horizontal = 16.dp)
            .padding(vertical = 32.dp),
        tint = LocalTPColors.current.iconPrimary
    )
}

/**
 * Loads the image asynchronously and crops it to fill the page without distortion.
 */
@Composable
fun ImageStory(
    url: String
) {
    AsyncImage(
        model = url,
        contentDescription = "",
        modifier = Modifier
            .fillMaxSize(),
        contentScale = ContentScale.Crop,
    )
}

/**
 * Draws one pager page: the gesture zones first, then the slide chosen by pageIndex from slides. A
 * null slides list matches the else branch and shows only the gesture zones; an index outside the
 * list throws from get.
 */
@Composable
fun PlayerPage(
    playingUrl: String,
    exoPlayerManager: ExoPlayerManager,
    slides: kotlin.collections.List<SlideModel>?,
    pageIndex: Int,
    isSoundEnabled: Boolean,
    volume: Float,
    isPlaying: Boolean,
    backClick: () -> Unit,
    forwardClick: () -> Unit,
    topToBottomSwipe: () -> Unit,
    longPressStart: () -> Unit,
    longPressEnd: () -> Unit,
    onVideoProgress: (String, Long, Long) -> Unit,
    buttonClick: (String) -> Unit,
) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        // Левая и правая часть экрана
        ClickHandlers(
            backClick = backClick,
            forwardClick = forwardClick,
            topToBottomSwipe = topToBottomSwipe,
            longPressStart = longPressStart,
            longPressEnd = longPressEnd,
        )

        // The slide type picks the content; both kinds may add a SlideButton at the bottom.
        when (val model = slides?.get(pageIndex)) {
            is SlideModel.Video -> {
                // An empty video URL skips the player but still lets the button show.
                val videoUrl = model.video.url.orDefault()
                if (videoUrl.isNotEmpty()) {
                    // The player is handed the inverted isPlaying flag, and its progress callback
                    // reports URL, position and duration upward.
                    VideoPlayer(
                        playingUrl,
                        videoUrl,
                        exoPlayerManager,
                        isSoundEnabled,
                        volume,
                        !isPlaying,
                        onVideoProgress
                    )
                }
                model.button?.let {
                    SlideButton(
                        it.text.orDefault(),
                        it.url.orDefault(),
                        buttonClick,
                    )
                }
            }

            is SlideModel.Image -> {
                // An empty image URL falls back to the alt text; if both are empty, nothing is
                // drawn.
                val imageUrl = model.image.url.orDefault().ifEmpty { model.image.alt }
                if (imageUrl.isNotEmpty()) {
                    ImageStory(imageUrl)
                }
                model.button?.let {
                    SlideButton(
                        it.text.orDefault(),
                        it.url.orDefault(),
                        buttonClick,
                    )
                }
            }

            else -> {}
        }
    }
}

/**
 * A BoxScope extension so the button can align itself to the bottom of the page Box. The button
 * reports its own URL, not its text.
 */
@Composable
fun BoxScope.SlideButton(
    buttonText: String,
    buttonUrl: String,
    buttonClick: (String) -> Unit
) {
    TPButton(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .padding(bottom = 16.dp)
            .align(Alignment.BottomCenter),
        buttonText,
    ) {
        buttonClick(buttonUrl)
    }
}

@Composable
fun BoxScope.SoundIcon(
    isSoundEnabled: Boolean,
    soundClick: () -> Unit,
) {
    val interactionSource = remember { MutableInteractionSource() }

    // Picks the icon from the current sound state; the click only reports soundClick and does not
    // flip the state here.
    val soundIcon = if (isSoundEnabled) {
        ImageVector.vectorResource(R.drawable.ic_sound_on)
    } else {
        ImageVector.vectorResource(R.drawable.ic_sound_off)
    }
    // Aligned top-end inside the header Box, opposite the close icon.
    Icon(
        imageVector = soundIcon,
        contentDescription = "close stories",
        modifier = Modifier
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = { soundClick() }
            )
            .align(Alignment.TopEnd)
            .padding(horizontal = 16.dp)
            .padding(vertical = 32.dp),
        tint = LocalTPColors.current.iconPrimary
    )
}

/**
 * Maps outside state to pager state and pager movement back to events. allSlides holds the slides
 * of all stories in one list, while activeStorySlides and startIndex describe the current story
 * and its slide.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun StoriesScreen(
    playingUrl: String,
    exoPlayerManager: ExoPlayerManager,
    allSlides: kotlin.collections.List<SlideModel>,
    story: Story?,
    activeStorySlides: kotlin.collections.List<SlideModel>,
    startIndex: Int,
    progress: Float,
    isSoundEnabled: Boolean,
    volume: Float,
    isPlaying: Boolean,
    handleAction: (StoriesEvent) -> Unit,
) {
    // The page count is read through a lambda, so a changed allSlides list changes the pager size.
    val pagerState = rememberPagerState(pageCount = { allSlides.size })

    // Last page known to the view model; compared with currentPage to tell a user swipe from an
    // outside jump.
    var pageIndex by remember { mutableIntStateOf(pagerState.currentPage) }
    // Stays false until a start page has been applied, which mutes the page-change and settle
    // effects during setup.
    var isStartPageApplied by remember { mutableStateOf(false) }

    // A running pager scroll pauses the story by reusing LongPressStart; SwipeFinished is sent
    // when scrolling stops. snapshotFlow also emits the initial false, so SwipeFinished is sent
    // once at start.
    LaunchedEffect(pagerState) {
        snapshotFlow { pagerState.isScrollInProgress }
            .collect { isScrolling ->
                handleAction(if (isScrolling) StoriesEvent.LongPressStart else StoriesEvent.SwipeFinished)
            }
    }

    // A jump of several pages still sends a single event. Example: 5 to 7 sends one NextSlide and
    // stores 7.
    LaunchedEffect(pagerState) {
        snapshotFlow { pagerState.currentPage }
            .collect { page ->
                // A swipe moves the view model one slide on; a page it chose itself is already its own.
                if (isStartPageApplied && page != pageIndex) {
                    handleAction(if (page > pageIndex) StoriesEvent.NextSlide else StoriesEvent.PreviousSlide)
                    pageIndex = page
                }
            }
    }

    // Pages 0 and pageCount - 1 act as edge pages: settling there asks the view model to close
    // unless paused.
    LaunchedEffect(pagerState) {
        snapshotFlow { pagerState.settledPage }
            .collect { page ->
                // The pager starts on page 0 before the story's page is applied.
                if (isStartPageApplied && (page == 0 || page == pagerState.pageCount - 1)) {
                    handleAction(StoriesEvent.CloseIfNotPaused)
                }
            }
    }

    // Applied again whenever story or startIndex changes, which is how taps forwarded to the view
    // model move the pager.
    LaunchedEffect(story, startIndex) {
        try {
            // The story's first slide is looked up in the combined list and offset by the slide
            // index. Example: first slide at index 4, startIndex 2 gives page 6. An empty slides
            // list throws and is swallowed by the catch below.
            var newPageIndex = allSlides.indexOf(story?.slides?.get(0))
            newPageIndex += startIndex

            // The pager already shows this page, so nothing is scrolled.
            if (pagerState.currentPage == newPageIndex) return@LaunchedEffect

            // Set before scrolling so the currentPage collector sees page == pageIndex and sends
            // no NextSlide or PreviousSlide for this jump.
            pageIndex = newPageIndex

            // Scrolling is skipped while a drag has the pager between pages.
            if (pagerState.currentPageOffsetFraction == 0f) {
                pagerState.scrollToPage(newPageIndex)
            }
            // From here the swipe and edge-page effects react to changes.
            isStartPageApplied = true
        } catch (_: Exception) {
        }
    }

    val coroutineScope = rememberCoroutineScope()

    Box(modifier = Modifier.fillMaxSize()) {
        // Every page is drawn through PlayerPage; the playing state and playingUrl are the same
        // for all pages.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxSize()
        ) { pageIdx ->
            Box(
                modifier = Modifier.graphicsLayer {
                    // Distance of this page from the visible position, read inside graphicsLayer
                    // so a swipe updates the layer without recomposing the page. Example:
                    // currentPage 3, offset 0.4, page 4 gives 0.6, alpha 0.4.
                    val pageOffset =
                        (pagerState.currentPage - pageIdx + pagerState.currentPageOffsetFraction).absoluteValue
                    alpha = 1f - pageOffset.coerceIn(0f, 1f)
                }
            ) {
                // Gesture callbacks only emit events; the view model's answer reaches the pager
                // through story and startIndex.
                PlayerPage(
                    playingUrl = playingUrl,
                    exoPlayerManager = exoPlayerManager,
                    slides = allSlides,
                    pageIndex = pageIdx,
                    isSoundEnabled = isSoundEnabled,
                    volume = volume,
                    isPlaying = isPlaying,
                    // Taps go to the view model, whose slide the pager then shows.
                    backClick = { handleAction(StoriesEvent.BackClick) },
                    forwardClick = { handleAction(StoriesEvent.ForwardClick) },
                    topToBottomSwipe = { handleAction(StoriesEvent.Exit) },
                    longPressStart = { handleAction(StoriesEvent.LongPressStart) },
                    longPressEnd = { handleAction(StoriesEvent.LongPressEnd) },
                    onVideoProgress = { url, position, duration ->
                        handleAction(StoriesEvent.VideoProgress(url, position, duration))
                    },
                    buttonClick = { url ->
                        handleAction(StoriesEvent.DeepLink(url))
                    }
                )

                // Заголовок не показывается на первой и последней странице
                if (pageIdx != 0 && pageIdx != pagerState.pageCount - 1) {
                    // Pages of another story show empty progress; pages of the active story use
                    // the outside progress value. activeStorySlides[startIndex] throws if
                    // startIndex is outside that list.
                    val slideProgress =
                        if (activeStorySlides[startIndex].storyId != allSlides[pageIdx].storyId) 0f else progress
                    // isVideo is read from the pager's current page, not from pageIdx, so during a
                    // swipe both visible headers follow the current page. Sound is shown as on
                    // only if it is enabled and volume is above zero.
                    StoryPlayerHeader(
                        countSlides = activeStorySlides.size,
                        currentSlideIndex = startIndex,
                        progress = slideProgress,
                        isVideo = allSlides[pagerState.currentPage] is SlideModel.Video,
                        isSoundEnabled = isSoundEnabled && volume > 0f,
                        closeClick = { handleAction(StoriesEvent.CloseClick) },
                        soundClick = { handleAction(StoriesEvent.SoundClick) },
                    )
                }
            }
        }
    }
}

/**
 * Stacks a 52 dp top gap over a Box in which the close icon, the optional sound icon and the
 * progress bar overlap.
 */
@Composable
fun StoryPlayerHeader(
    countSlides: Int,
    currentSlideIndex: Int,
    progress: Float,
    isVideo: Boolean,
    isSoundEnabled: Boolean,
    closeClick: () -> Unit,
    soundClick: () -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(modifier = Modifier.height(52.dp))

        // The Box's default alignment is top-start; the progress bar is drawn last, over both
        // icons.
        Box {
            CloseIcon(
                closeClick = closeClick
            )

            if (isVideo) {
                SoundIcon(
                    isSoundEnabled,
                    soundClick = soundClick
                )
            }

            StoriesProgressBar(
                countSlides,
                currentSlideIndex,
                progress
            )
        }
    }
}

// Высота экрана в пикселях
@Composable
fun getScreenHeight(): Int {
    val configuration = LocalConfiguration.current
    // Converts dp to pixels with px = dp * densityDpi / 160 in integer arithmetic. Example: 800 dp
    // at 440 dpi gives 2200 px.
    return (configuration.screenHeightDp * configuration.densityDpi) / 160
}
