package ru.ixvaza.stories.mvi

import storymodel.SlideModel
import storymodel.Story

data class StoriesState(
    val stories: List<Story> = emptyList(),
    val allSlides: List<SlideModel> = emptyList(),
    val currentStory: Story? = null,
    val currentStorySlides: List<SlideModel> = emptyList(),
    val slideIndex: Int = 0,
    val progress: Float = 0f,
    val isSoundEnabled: Boolean = false,
    val volume: Float = 1f,
    val isPaused: Boolean = false
) {
    /**
     * Throws if currentStorySlides is empty or the position is out of range.
     */
    val currentSlide: SlideModel
        get() = currentStorySlides[slideIndex]

    /**
     * Is -1 when currentStory is null or not in stories.
     */
    val storyIndex: Int
        get() = stories.indexOf(currentStory)

    /**
     * Progress restarts at zero whenever the slide changes.
     */
    fun changeSlideIndex(
        position: Int
    ): StoriesState {
        return copy(
            slideIndex = position,
            progress = 0f
        )
    }

    // Switches to the story at the given index, starting at its first or last slide
    fun changeStoryIndex(
        index: Int,
        position: SlidePosition
    ): StoriesState {
        // Throws if index is outside stories.
        val newStory = stories[index]
        val newSlides = newStory.slides
        val slidePosition = when (position) {
            SlidePosition.First -> 0
            // For a story with no slides this gives -1, so reading currentSlide would throw.
            SlidePosition.Last -> newSlides.size - 1
        }
        return copy(
            currentStory = newStory,
            currentStorySlides = newSlides,
            slideIndex = slidePosition,
            progress = 0f
        )
    }

    enum class SlidePosition {
        First,
        Last
    }
}
