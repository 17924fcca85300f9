/*
 * Hosts the stories screen as a Compose fragment. onCreate passes the story id from the navigation
 * arguments to the view model. Screen then reads view-model state with lifecycle awareness and
 * turns Play effects into a remembered text state through EventCollector. Both feed StoriesScreen,
 * whose actions go back to viewModel.handleAction.
 */
package ru.ixvaza.stories

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.fragment.app.viewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavArgsLazy
import db0.StoriesArgs
import kotlinx.coroutines.flow.filterIsInstance
import player.ExoPlayerManager
import ru.ixvaza.compose.base.ComposeFragment
import ru.ixvaza.facade.models.common.ScreenName
import storiescontract.StoriesEffect

class StoriesFragment : ComposeFragment() {

    /**
     * Must be assigned before Screen runs, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var exoPlayerManager: ExoPlayerManager

    private val viewModelDelegate: StoriesViewModel by viewModels { viewModelFactory }
    override val viewModel: StoriesViewModel get() = viewModelDelegate

    // false hides the bottom bar (ComposeFragment.updateBottomNavVisibility)
    override val isSheetHidden: Boolean
        get() = false

    override val screenName: ScreenName = ScreenName.STORIES

    /**
     * Arguments are read lazily on first access, and a fragment without arguments throws here.
     */
    private val navArgsDelegate: NavArgsLazy<StoriesArgs> =
        NavArgsLazy(StoriesArgs::class) { this.arguments ?: throw IllegalStateException("Fragment " + this + " has null arguments") }
    private val navArgs: StoriesArgs
        get() = navArgsDelegate.value

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The first read of navArgs happens here, so missing arguments fail during creation.
        viewModel.setArgs(navArgs.storyId)
    }

    @Composable
    override fun Screen() {
        val state = viewModel.mutableState.collectAsStateWithLifecycle().value
        // Survives recomposition and stays empty until the first Play effect arrives.
        val text = remember { mutableStateOf("") }
        // Keyed on the view model, so collection restarts only for a new instance and stops when
        // Screen leaves composition.
        LaunchedEffect(viewModel) {
            viewModel.getEffects().filterIsInstance<StoriesEffect>().collect(EventCollector(text))
        }

        // isPlaying is the inverse of the state's isPaused flag.
        StoriesScreen(
            playingUrl = text.value,
            exoPlayerManager = exoPlayerManager,
            allSlides = state.allSlides,
            story = state.currentStory,
            activeStorySlides = state.currentStorySlides,
            startIndex = state.slideIndex,
            progress = state.progress,
            isSoundEnabled = state.isSoundEnabled,
            volume = state.volume,
            isPlaying = !state.isPaused,
            handleAction = viewModel::handleAction,
        )
    }
}
