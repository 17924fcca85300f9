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
import db0.StoriesLayouts
import na0.ExoPlayerManager
import ru.ixvaza.compose.base.ComposeFragment
import ru.ixvaza.facade.models.common.ScreenName

class StoriesFragment : ComposeFragment() {

    /**
     * Must be assigned before Screen runs, otherwise reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var exoPlayerManager: ExoPlayerManager

    private val viewModelDelegate: StoriesViewModel by viewModels { viewModelFactory }
    override val viewModel: StoriesViewModel get() = viewModelDelegate

    override fun getLayoutResId(): Int = StoriesLayouts.fragment_stories

    override val showsToolbar: Boolean
        get() = true

    override val showBottomNav: Boolean
        get() = false

    override val screenName: ScreenName = ScreenName.STORIES

    private val navArgsDelegate: NavArgsLazy<StoriesArgs> =
        NavArgsLazy(StoriesArgs::class) { this.arguments ?: throw IllegalStateException("Fragment " + this + " has null arguments") }
    private val navArgs: StoriesArgs
        get() = navArgsDelegate.value

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs on every creation, including after a configuration change, so the view model
        // receives the story id again each time; throws IllegalStateException when the fragment
        // was created without arguments.
        viewModel.setArgs(navArgs.storyId)
    }

    @Composable
    override fun Screen() {
        val state = viewModel.mutableState.collectAsStateWithLifecycle().value
        // Survives recomposition but not process death; it starts empty until the first text
        // effect arrives.
        val text = remember { mutableStateOf("") }
        // Keyed on the view model, so collection starts once and is cancelled only when the view
        // model instance changes or Screen leaves the composition.
        LaunchedEffect(viewModel) {
            viewModel.effects.collect(EventCollector(text))
        }

        StoriesScreen(
            text = text.value,
            pages = state.pages,
            position = state.position,
            pageIndex = state.pageIndex,
            dragOffset = state.dragOffset,
            muted = state.muted,
            pressOffset = state.pressOffset,
            paused = state.paused,
            exoPlayerManager = exoPlayerManager,
            stories = state.stories,
            handleAction = viewModel::handleAction,
        )
    }
}
