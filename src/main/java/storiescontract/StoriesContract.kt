/*
 * Events the stories screen sends and the effects it receives, as sealed types so a when over them
 * can cover every case without an else branch. Most events carry no data and are singleton
 * objects. Only video progress and deep links carry values.
 */
package storiescontract

/** What the stories screen sends to ru.ixvaza.stories.StoriesViewModel. */
sealed class StoriesEvent {
    /** A tap on the left third: the previous slide, after the click delay. */
    object BackClick : StoriesEvent()

    /** A tap on the right two thirds: the next slide, after the click delay. */
    object ForwardClick : StoriesEvent()

    /** A swipe down closes the screen. */
    object Exit : StoriesEvent()
    /**
     * A press's start and its end are separate events, so the handler learns both when the hold
     * begins and when it ends.
     */
    object LongPressStart : StoriesEvent()
    object LongPressEnd : StoriesEvent()

    /** A video's playback position; storyId is the url the player plays, a video slide's id. */
    data class VideoProgress(val storyId: String, val position: Long, val duration: Long) : StoriesEvent()

    /** A slide button's link. */
    data class DeepLink(val link: String) : StoriesEvent()
    /**
     * Neither click carries data, so the receiver must already hold whatever state they act on.
     */
    object SoundClick : StoriesEvent()
    object CloseClick : StoriesEvent()

    /** The pager settled on a placeholder page. */
    object CloseIfNotPaused : StoriesEvent()
    object Idle : StoriesEvent()

    /** The pager was swiped one page forward or back. */
    object NextSlide : StoriesEvent()
    object PreviousSlide : StoriesEvent()
    object SwipeFinished : StoriesEvent()
}

/** What the stories view model sends its screen once. */
sealed class StoriesEffect {
    /** Plays the slide with this id (a video slide's id is its url). */
    data class Play(val id: String) : StoriesEffect()
}
