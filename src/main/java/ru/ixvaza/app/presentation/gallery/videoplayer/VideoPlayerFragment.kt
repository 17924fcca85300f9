/*
 * Plays a video by URL in a YouTube player view and keeps the playing flag and playback position
 * across recreation. When the player reports ready, playback resumes from those saved values.
 * After each initialization the view model starts a timer, and if ready is not reported before it
 * runs out, the player is initialized again. Only landscape pads the container for system bars.
 * Both back press and toolbar navigation publish the slider position as a fragment result and then
 * navigate back.
 */
package ru.ixvaza.app.presentation.gallery.videoplayer

import android.content.res.Configuration
import android.os.Bundle
import androidx.activity.addCallback
import androidx.core.os.bundleOf
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.navArgs
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener
import databinding.FragmentVideoPlayerBinding
import app.video.ui.VideoPlayerFragmentArgs
import app.lifecycle.events.OrientationController as OrientationPlugin
import ru.ixvaza.app.R
import ru.ixvaza.app.extensions.doOnApplyWindowInsets as applyWindowInsets
import ru.ixvaza.app.extensions.clearWindowInsets
import ru.ixvaza.app.presentation.base.BaseFragment
import by.kirich1409.viewbindingdelegate.viewBinding

class VideoPlayerFragment : BaseFragment(R.layout.fragment_video_player) {

    private val binding by viewBinding {
        FragmentVideoPlayerBinding.bind(it.requireView())
    }

    private val viewModel: VideoPlayerViewModel by viewModels()
    private val args: VideoPlayerFragmentArgs by navArgs()

    /**
     * Starts true, so a fresh screen starts playing. Any player state other than PLAYING,
     * including buffering or paused, sets it false.
     */
    private var isPlaying = true
    /**
     * This is the last position the player reported, in seconds, and playback resumes from it
     * after recreation.
     */
    private var currentSecond = 0F

    private val orientationPlugin by lazy { OrientationPlugin(requireActivity()) }

    private val youTubeListener = object : YouTubePlayerListener {
        override fun onApiChange(youTubePlayer: YouTubePlayer) { }

        override fun onCurrentSecond(youTubePlayer: YouTubePlayer, second: Float) {
            currentSecond = second
        }

        override fun onPlaybackQualityChange(
            youTubePlayer: YouTubePlayer,
            playbackQuality: PlayerConstants.PlaybackQuality,
        ) { }

        override fun onPlaybackRateChange(
            youTubePlayer: YouTubePlayer,
            playbackRate: PlayerConstants.PlaybackRate,
        ) { }

        // Setting the playing state to true is what stops a pending retry timer from firing.
        override fun onReady(youTubePlayer: YouTubePlayer) {
            viewModel.setPlayingState(true)
            binding.loadingView.isVisible = false
            binding.viewPlayerOverlap.isVisible = false

            // Example: after rotating while paused at 42.5 s, isPlaying is false, so the video is
            // cued at 42.5 without starting. If it had been playing, loadVideo would start it at
            // that point.
            if (isPlaying) {
                youTubePlayer.loadVideo(args.videoUrl, currentSecond)
            } else {
                youTubePlayer.cueVideo(args.videoUrl, currentSecond)
            }
        }

        override fun onStateChange(
            youTubePlayer: YouTubePlayer,
            state: PlayerConstants.PlayerState,
        ) {
            isPlaying = state == PlayerConstants.PlayerState.PLAYING
        }

        override fun onVideoDuration(youTubePlayer: YouTubePlayer, duration: Float) { }

        override fun onError(youTubePlayer: YouTubePlayer, error: PlayerConstants.PlayerError) { }

        override fun onVideoId(youTubePlayer: YouTubePlayer, videoId: String) { }

        override fun onVideoLoadedFraction(youTubePlayer: YouTubePlayer, loadedFraction: Float) { }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean(IS_PLAYING_KEY, isPlaying)
        outState.putFloat(CURRENT_SECOND_KEY, currentSecond)
    }

    override fun loadInitialData() { }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // On first creation this is null, so the defaults stand: playing, from second 0.
        savedInstanceState?.let {
            isPlaying = it.getBoolean(IS_PLAYING_KEY)
            currentSecond = it.getFloat(CURRENT_SECOND_KEY)
        }
    }

    override fun initPlugins() {
        super.initPlugins()
        addPlugin(orientationPlugin)
    }

    override fun onBindViewModel() {
        viewModel.apply {
            observeNavigationCommands()

            // Each retry calls initPlayer again, which also starts a new timer. Retries therefore
            // repeat after every timeout until onReady reports playing.
            observeLiveData(viewModel.retryEvents) {
                initPlayer()
            }
        }
    }

    override fun onSetupLayout(arguments: Bundle?) {
        // The callback is tied to the view lifecycle owner, so it is removed along with the view.
        activity?.onBackPressedDispatcher
            ?.addCallback(viewLifecycleOwner) {
                publishResult()
            }

        // Portrait clears the container's insets handling. Landscape pads only the left and right
        // edges, by system bar and keyboard insets.
        activity?.resources?.configuration?.orientation?.run {
            when (this) {
                Configuration.ORIENTATION_PORTRAIT -> clearWindowInsets(binding.frameLayoutContainer)

                Configuration.ORIENTATION_LANDSCAPE -> with(binding.frameLayoutContainer) {
                    applyWindowInsets { v, windowInsets, _ ->
                        val insets = windowInsets.getInsets(
                            WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.ime()
                        )

                        v.updatePadding(
                            left = insets.left,
                            right = insets.right
                        )
                        windowInsets
                    }
                }

                else -> Unit
            }
        }

        // This lets the player view follow the fragment's lifecycle events.
        lifecycle.addObserver(binding.youTubePlayerView)

        // Resets to not playing and shows the loading overlay before initializing, so the timer
        // started below begins from a not-ready state.
        viewModel.setPlayingState(false)
        binding.loadingView.isVisible = true
        binding.viewPlayerOverlap.isVisible = true
        // The app bar is shown only in portrait.
        binding.appBarLayoutVideoPlayer.isVisible = orientationPlugin.isPortrait()

        binding.toolbar.setNavigationOnClickListener {
            publishResult()
        }

        initPlayer()
    }

    /**
     * Back press and toolbar navigation both call this. The result carries the sliderPosition
     * argument under VIDEO_SLIDER_POSITION, and it is set before goBack runs.
     */
    private fun publishResult() {
        setFragmentResult(
            VIDEO_PLAYER_RESULT_KEY,
            bundleOf(
                VIDEO_SLIDER_POSITION to args.sliderPosition
            )
        )
        viewModel.goBack()
    }

    private fun initPlayer() {
        // Initialization and the retry timer always start together, so each attempt gets its own
        // timeout.
        binding.youTubePlayerView.initialize(youTubeListener, handleNetworkEvents = true)
        viewModel.setRetryTimer()
    }

    companion object {
        const val VIDEO_PLAYER_RESULT_KEY = "VIDEO_PLAYER_RESULT_KEY"
        const val VIDEO_SLIDER_POSITION = "VIDEO_SLIDER_POSITION"
        private const val IS_PLAYING_KEY = "is_playing"
        private const val CURRENT_SECOND_KEY = "current_second"
    }
}
