/*
 * Drives a full-screen stories viewer. setArgs builds the story list from the cache, wraps it in
 * one placeholder story at each end and picks the starting story. handleAction then turns UI
 * events into state changes through launchReduce, or into navigation and Play effects. Moves
 * between slides and stories go through changeActiveSlide and changeActiveStory, and each ends
 * with startPlay, which sends a Play effect for the current slide after a short delay. Video
 * progress events can advance the slide on their own, and a deep link is resolved through the
 * dashboard repository into a destination, with only the latest lookup kept alive.
 */
package ru.ixvaza.stories

import androidx.lifecycle.viewModelScope
import ru.ixvaza.app.domain.repository.DashboardRepository as CodeKindRepository
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ru.ixvaza.common.model.codekind.CodeKindType
import ru.ixvaza.compose.base.ComposeViewModel
import ru.ixvaza.facade.models.common.BlockType
import ru.ixvaza.repo.stories.StoryRepository
import ru.ixvaza.stories.mvi.StoriesState
import ru.ixvaza.stories.mvi.StoriesState.SlidePosition
import cache.StoriesCache
import storymodel.SlideModel
import storymodel.Story
import storiescontract.StoriesEffect
import storiescontract.StoriesEvent

/**
 * Apart from codeKindJob, everything the screen shows lives in StoriesState, which the methods
 * read through stateValue.
 */
class StoriesViewModel(
    private val storyRepository: StoryRepository,
    private val storiesCache: StoriesCache,
    private val destinations: StoriesDestinations,
    private val codeKindRepository: CodeKindRepository,
    private val hardwareVolumeButtonStateManager: HardwareVolumeButtonStateManager,
) : ComposeViewModel<StoriesState>(StoriesState()) {

    /**
     * At the last slide of a story it opens the next story at its first slide; otherwise it steps
     * one slide on. With an empty slide list, size - 1 is -1, so neither branch matches and
     * nothing happens.
     */
    private fun moveToNextSlide() {
        when {
            stateValue.slideIndex == stateValue.currentStorySlides.size - 1 -> {
                changeActiveStory(
                    index = stateValue.stories.indexOf(stateValue.currentStory) + 1,
                    position = SlidePosition.First
                )
            }

            stateValue.slideIndex < stateValue.currentStorySlides.size - 1 -> {
                changeActiveSlide(
                    index = stateValue.slideIndex + 1
                )
            }
        }
    }

    /**
     * Mirror of moveToNextSlide: on the first slide it opens the previous story at its last slide,
     * unless that index would be -1; otherwise it steps one slide back.
     */
    private fun moveToPreviousSlide() {
        when {
            stateValue.slideIndex == 0 -> {
                val index = stateValue.stories.indexOf(stateValue.currentStory) - 1
                if (index >= 0) {
                    changeActiveStory(
                        index = index,
                        position = SlidePosition.Last
                    )
                }
            }

            stateValue.slideIndex > 0 -> {
                val index = stateValue.slideIndex - 1
                if (index >= 0) {
                    changeActiveSlide(
                        index = index
                    )
                }
            }
        }
    }

    private fun handleVideoProgress(storyId: String, videoPosition: Long, videoDuration: Long) {
        // Events are ignored while paused, at position zero, or for a slide other than the current
        // one, so a player still reporting on an old slide cannot move the view.
        if (!stateValue.isPaused && videoPosition != 0L && storyId == stateValue.currentSlide.id) {
            val progress = videoPosition.toFloat() / videoDuration
            // Only the first crossing of 0.99 acts, because stored progress must still be below
            // it; for example, 9950 of 10000 gives 0.995 and advances once. On the last slide of
            // the story at size - 2, which is the last one before the trailing placeholder, the
            // screen closes instead.
            if (progress >= 0.99f && stateValue.progress < 0.99f) {
                if (stateValue.storyIndex == stateValue.stories.size - 2 &&
                    stateValue.slideIndex == stateValue.currentStorySlides.size - 1
                ) {
                    navigateUp()
                } else {
                    handleClickForward(isVideo = true)
                }
                return
            }
            launchReduce { stateValue.copy(progress = progress) }
        }
    }

    private fun handleSoundClick() =
        launchReduce {
            stateValue.copy(isSoundEnabled = !stateValue.isSoundEnabled)
        }

    private fun handleLongPressStart() =
        launchReduce {
            stateValue.copy(isPaused = true)
        }

    private fun handleLongPressEnd() =
        launchReduce {
            stateValue.copy(isPaused = false)
        }

    private fun handleDeepLink(code: String) {
        checkCodeKind(code)
    }

    /**
     * Sets the slide, and clears the pause when proceed is set so that playback continues after a
     * video ends, then asks the player to play the slide.
     */
    private fun changeActiveSlide(index: Int, proceed: Boolean = false) {
        launchReduce {
            stateValue.changeSlideIndex(index)
        }
        if (proceed) {
            launchReduce { stateValue.copy(isPaused = false) }
        }
        startPlay()
    }

    /**
     * The story is marked read only when its isNew flag is set, and playback then starts for the
     * current slide.
     */
    private fun changeActiveStory(index: Int, position: SlidePosition, proceed: Boolean = false) {
        launchReduce { stateValue.changeStoryIndex(index, position = position) }
        if (proceed) {
            launchReduce { stateValue.copy(isPaused = false) }
        }

        val currentStory = stateValue.currentStory
        if (currentStory != null && currentStory.isNew) {
            markAsRead(currentStory.id)
        }

        stateValue.currentSlide.id
        startPlay()
    }

    /**
     * A failure in markStoryAsRead is dropped by ignoringExceptionHandler, so read tracking cannot
     * end the viewer.
     */
    private fun markAsRead(id: String) {
        viewModelScope.launch(ignoringExceptionHandler) {
            storyRepository.markStoryAsRead(id = id)
        }
    }

    /**
     * Single entry point for UI events. CloseIfNotPaused keeps the screen open while a long press
     * holds it paused, and Idle does nothing.
     */
    fun handleAction(action: StoriesEvent) {
        when (action) {
            StoriesEvent.BackClick -> handleClickBack()
            StoriesEvent.ForwardClick -> handleClickForward(isVideo = false)
            StoriesEvent.Exit -> navigateUp()
            StoriesEvent.LongPressStart -> handleLongPressStart()
            StoriesEvent.LongPressEnd -> handleLongPressEnd()
            is StoriesEvent.VideoProgress -> handleVideoProgress(
                action.storyId,
                action.position,
                action.duration
            )

            is StoriesEvent.DeepLink -> handleDeepLink(action.link)
            StoriesEvent.SoundClick -> handleSoundClick()
            StoriesEvent.CloseClick -> navigateUp()
            StoriesEvent.CloseIfNotPaused -> if (!stateValue.isPaused) navigateUp()
            StoriesEvent.Idle -> Unit
            StoriesEvent.NextSlide -> moveToNextSlide()
            StoriesEvent.PreviousSlide -> moveToPreviousSlide()
            StoriesEvent.SwipeFinished -> handleSwipeFinished()
        }
    }

    private fun handleClickBack() {
        // Waits MINIMAL_CLICK_DELAY before acting, then reads the state as it is at that moment.
        viewModelScope.launch {
            delay(MINIMAL_CLICK_DELAY)

            // Index 1 is the first real story because index 0 is the leading placeholder, so back
            // on its first slide re-selects slide 0 instead of moving to the placeholder.
            val isFirstStoryActive = stateValue.stories.indexOf(stateValue.currentStory) == 1
            val isFirstSlideActive = stateValue.slideIndex == 0

            when {
                isFirstStoryActive && isFirstSlideActive -> {
                    changeActiveSlide(index = 0)
                }

                isFirstSlideActive -> {
                    val index = stateValue.stories.indexOf(stateValue.currentStory) - 1
                    if (index >= 0) {
                        changeActiveStory(
                            index = index,
                            position = SlidePosition.Last
                        )
                    }
                }

                stateValue.slideIndex > 0 -> {
                    val index = stateValue.slideIndex - 1
                    if (index >= 0) {
                        changeActiveSlide(
                            index = index
                        )
                    }
                }
            }
        }
    }

    /**
     * @param isVideo индикатор того, что это переход обусловлен окончанием видео, а не пользовательским нажатием
     */
    private fun handleClickForward(isVideo: Boolean) {
        // Taps wait MINIMAL_CLICK_DELAY, while the end of a video acts at once and unpauses
        // through proceed.
        viewModelScope.launch {
            if (!isVideo) {
                delay(MINIMAL_CLICK_DELAY)
            }

            // isFirstStoryActive is true for the story at size - 2, the last real one, and forward
            // on its last slide closes the screen. For example, three real stories make a
            // five-entry list, and index 3 is that story.
            val isFirstStoryActive = stateValue.stories.indexOf(stateValue.currentStory) == stateValue.stories.size - 2
            val isFirstSlideActive = stateValue.slideIndex == stateValue.currentStorySlides.size - 1

            when {
                isFirstStoryActive && isFirstSlideActive -> {
                    navigateUp()
                }

                stateValue.slideIndex == stateValue.currentStorySlides.size - 1 -> {
                    if (stateValue.stories.indexOf(stateValue.currentStory) < stateValue.stories.size - 1) {
                        changeActiveStory(
                            index = stateValue.stories.indexOf(stateValue.currentStory) + 1,
                            position = SlidePosition.First,
                            proceed = isVideo
                        )
                    }
                }

                stateValue.slideIndex < stateValue.currentStorySlides.size - 1 -> {
                    changeActiveSlide(
                        index = stateValue.slideIndex + 1,
                        proceed = isVideo
                    )
                }
            }
        }
    }

    /**
     * A finished swipe always resumes playback.
     */
    private fun handleSwipeFinished() {
        launchReduce { stateValue.copy(isPaused = false) }
    }

    fun setArgs(storyId: String) {
        // The list is leading placeholder, cached stories, trailing placeholder, so every real
        // story has a neighbour on both sides, and allSlides flattens the slides of all of them.
        // An unknown storyId leaves currentStory null and the slide list empty.
        viewModelScope.launch {
            reduce {
                val data =
                    listOf(createFirstStoryPlaceholder()) + storiesCache.stories.value + createLastStoryPlaceholder()
                val currentStory = data.firstOrNull { story -> story.id == storyId }
                val slides = data.flatMap { story -> story.slides }
                stateValue.copy(
                    currentStory = currentStory,
                    currentStorySlides = currentStory?.slides ?: emptyList(),
                    stories = data,
                    slideIndex = 0,
                    progress = 0f,
                    allSlides = slides
                )
            }
        }

        val currentStory = stateValue.currentStory
        if (currentStory != null && currentStory.isNew) {
            markAsRead(storyId)
        }

        // Volume key events are collected in viewModelScope, and each one goes to
        // handleHardwareVolumeButtonClick.
        viewModelScope.launch(ignoringExceptionHandler) {
            hardwareVolumeButtonStateManager.events.collect {
                handleHardwareVolumeButtonClick(it)
            }
        }

        startPlay()
    }

    /**
     * Holds the running deep-link lookup, so a newer link cancels the older one and only the
     * latest can navigate.
     */
    private var codeKindJob: Job? = null

    private fun checkCodeKind(code: String) {
        codeKindJob?.cancel()
        codeKindJob = viewModelScope.launch(silentExceptionHandler) {
            // If the entity type's name has no CodeKindType constant, valueOf throws,
            // silentExceptionHandler drops the exception and no navigation happens.
            val kind = codeKindRepository.getCodeKind(code)
            // The dashboard's resolver answers the app's kinds, each named as one of these.
            when (CodeKindType.valueOf(kind.entityType.name)) {

                // SECTION opens a listing by the returned url, and order and product use entityId.
                // Any other kind opens the raw code in a web view.
                CodeKindType.SECTION -> navigate(destinations.listing(kind.url))
                CodeKindType.PERSONAL_FAVORITES -> navigate(destinations.favorites())
                CodeKindType.PERSONAL_COMPARE -> navigate(destinations.compare())
                CodeKindType.PERSONAL_ORDERS, CodeKindType.PERSONAL_PURCHASES -> navigate(destinations.orders())
                CodeKindType.PERSONAL_ORDER -> navigate(destinations.order(kind.entityId))
                CodeKindType.PRODUCT -> navigate(destinations.product(kind.entityId, BlockType.UNKNOWN))
                CodeKindType.GIFT_CARDS -> navigate(destinations.giftCards())

                else -> navigate(destinations.webView(url = code))
            }
        }
    }

    private fun startPlay() {
        // currentSlide is read only after the 20 ms delay, not at call time. trySend does not
        // suspend if the effect cannot be delivered.
        viewModelScope.launch {
            delay(20)

            val slideId = stateValue.currentSlide.id
            mutableEffects.trySend(
                StoriesEffect.Play(
                    id = slideId
                )
            )
        }
    }

    private fun handleHardwareVolumeButtonClick(
        volumeInfo: HardwareVolumeButtonStateManager.VolumeInfo,
    ) {
        // Up with volume 0 becomes 7, and any other Up keeps its value. Down below 10 becomes 0,
        // and Down at 10 or more keeps its value. The result is divided by 100 and clamped to
        // 0..1, so Up at 0 gives 0.07, Down at 9 gives 0 and Down at 40 gives 0.4.
        val volume =
            if (volumeInfo.direction == HardwareVolumeButtonStateManager.VolumeDirection.Up) {
                val min = 6
                if (volumeInfo.volumeValue == 0) {
                    min + 1
                } else {
                    volumeInfo.volumeValue
                }
            } else {
                val max = 10
                if (volumeInfo.volumeValue < max) {
                    0
                } else {
                    volumeInfo.volumeValue
                }
            }

        launchReduce {
            val newVolume = (volume / 100f).coerceIn(
                minimumValue = 0f, maximumValue = 1f
            )
            // Every volume button event turns the sound on, whatever the direction.
            stateValue.copy(
                isSoundEnabled = true,
                volume = newVolume
            )
        }
    }

    /**
     * Both handlers discard every uncaught exception from the coroutines they are attached to.
     */
    private val ignoringExceptionHandler: CoroutineExceptionHandler = CoroutineExceptionHandler { _, _ -> }

    private val silentExceptionHandler = CoroutineExceptionHandler { _, _ -> }


    /**
     * Placeholder story with a single placeholder slide. Its isNew is true, so opening it through
     * changeActiveStory calls markAsRead with its id.
     */
    private fun createFirstStoryPlaceholder(): Story {
        return Story(
            id = FIRST_PLACEHOLDER_ID,
            imageUrl = "",
            isNew = true,
            name = "",
            slides = listOf(SlideModel.Placeholder)
        )
    }

    /**
     * Same shape as the leading placeholder, but with the trailing id.
     */
    private fun createLastStoryPlaceholder(): Story {
        return Story(
            id = LAST_PLACEHOLDER_ID,
            imageUrl = "",
            isNew = true,
            name = "",
            slides = listOf(SlideModel.Placeholder)
        )
    }

    private companion object {

        /**
         * Delay in milliseconds before a back or forward tap acts.
         */
        const val MINIMAL_CLICK_DELAY = 1000L
        /**
         * setArgs finds the starting story with firstOrNull by id, so a real story sharing one of
         * these ids would lose to the placeholder that comes first in the list.
         */
        const val FIRST_PLACEHOLDER_ID = "-1"
        const val LAST_PLACEHOLDER_ID = "-2"
    }
}
