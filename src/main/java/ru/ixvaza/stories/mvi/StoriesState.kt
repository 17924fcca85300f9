package ru.ixvaza.stories.mvi

import models.SlideModel
import models.Story

data class StoriesState(
    val allStories: List<Story> = emptyList(),
    val allStorySlides: List<SlideModel> = emptyList(),
    val activeStory: Story? = null,
    val activeStorySlides: List<SlideModel> = emptyList(),
    val activeSlidePosition: Int = 0,
    val activeSlidePercent: Float = 0f,
    val isSoundEnabled: Boolean = false,
    val volume: Float = 1f,
    val isPauseActive: Boolean = false
) {
    /**
     * Throws if activeStorySlides is empty or the position is out of range.
     */
    val activeSlide: SlideModel
        get() = activeStorySlides[activeSlidePosition]

    /**
     * Is -1 when activeStory is null or not in allStories.
     */
    val activeStoryIndex: Int
        get() = allStories.indexOf(activeStory)

    /**
     * Progress restarts at zero whenever the slide changes.
     */
    fun withSlide(
        position: Int
    ): StoriesState {
        return copy(
            activeSlidePosition = position,
            activeSlidePercent = 0f
        )
    }

    // Switches to the story at the given index, starting at its first or last slide
    fun withStory(
        index: Int,
        slidePosition: SlidePosition
    ): StoriesState {
        // Throws if index is outside allStories.
        val newStory = allStories[index]
        val newSlides = newStory.slides
        val slidePosition = when (slidePosition) {
            SlidePosition.First -> 0
            // For a story with no slides this gives -1, so reading activeSlide would throw.
            SlidePosition.Last -> newSlides.size - 1
        }
        return copy(
            activeStory = newStory,
            activeStorySlides = newSlides,
            activeSlidePosition = slidePosition,
            activeSlidePercent = 0f
        )
    }

    enum class SlidePosition {
        First,
        Last
    }
}
