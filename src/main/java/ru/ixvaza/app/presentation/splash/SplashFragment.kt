/*
 * Splash screen that, once the view model emits a greeting, either plays a day-part video with a
 * greeting line or moves on at once, then routes to a screen chosen by the codeKind result.
 * loadInitialData starts the deeplink check and data extraction, and initViews registers observers
 * for navigation commands, greeting, codeKind and navigationSignal. Playback completion, playback
 * error, the no-animation branch and a successful navigationSignal each call proceedPending. The
 * animation is gated by both a remote config flag and the showAnimation navigation argument.
 */
package ru.ixvaza.app.presentation.splash

import android.media.AudioManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import androidx.core.view.isVisible
import androidx.navigation.fragment.navArgs
import app.extensions.getResourceUriPrefix
import app.extensions.isWebViewSupported
import app.navigation3.AppsFlyerManager
import app.navigation3.MindboxPushHandler
import navargs.SplashFragmentArgs
import app.core.result.Result2
import ru.ixvaza.app.R
import ru.ixvaza.app.data.model.greeting.DayPart
import ru.ixvaza.app.data.model.greeting.GreetingData
import ru.ixvaza.app.data.model.main.CodeKindType
import ru.ixvaza.remote_config.RemoteConfigHandler
import ru.ixvaza.remote_config.domain.FeatureFlags
import ru.ixvaza.app.databinding.FragmentSplashBinding
import ru.ixvaza.app.extensions.applySystemInsets
import ru.ixvaza.app.presentation.base.BaseFragment
import ru.ixvaza.app.presentation.main.MainActivity
import by.kirich1409.viewbindingdelegate.viewBinding

class SplashFragment : BaseFragment(R.layout.fragment_splash) {

    @javax.inject.Inject
    lateinit var router: AppsFlyerManager

    @javax.inject.Inject
    lateinit var preferenceStore: MindboxPushHandler

    /**
     * Queried in the greeting observer for HELLO_SCREEN_ENABLED, which decides whether the video
     * and greeting are shown.
     */
    @javax.inject.Inject
    lateinit var remoteConfigHandler: RemoteConfigHandler

    private val viewModel: SplashViewModel by viewModels()

    private val navArgs by navArgs<SplashFragmentArgs>()

    private val binding: FragmentSplashBinding by viewBinding(FragmentSplashBinding::bind)

    override val isFullscreen = true

    override fun loadInitialData() {
        // The deeplink from the navigation arguments reaches the view model before extractData
        // runs.
        viewModel.checkInnerDeeplink(navArgs.deeplink)
        viewModel.extractData()
    }

    override fun initViews() {
        with(viewModel) {
            observeNavigationCommands(::handleFallbackAction)

            observeLiveData(greeting) { greeting ->
                val animation = remoteConfigHandler.isFlagEnabled(FeatureFlags.HELLO_SCREEN_ENABLED) && navArgs.showAnimation

                binding.frameLayoutVideoContainer.isVisible = animation

                if (animation) {
                    showGreeting(greeting)

                    // The URI is the context's resource URI prefix followed by the numeric raw
                    // resource id of the day-part clip.
                    val uri = "${requireContext().getResourceUriPrefix()}${getRawResIdForDayPart(greeting)}"

                    binding.videoView.setVideoURI(Uri.parse(uri))
                    binding.videoView.setAudioFocusRequest(AudioManager.AUDIOFOCUS_NONE)

                    // scale the video so that it fills the view
                    binding.videoView.setOnPreparedListener { mp ->
                        val videoRatio: Float = mp.videoWidth.toFloat() / mp.videoHeight.toFloat()
                        val screenRatio: Float = binding.videoView.width.toFloat() / binding.videoView.height.toFloat()
                        // Comparing aspect ratios gives the stretch needed to fill the view: a
                        // 1920x1080 video (1.78) in a 1080x1920 view (0.5625) gives 3.16, so the
                        // view is widened by scaleX; a 0.5 video in a 1.0 view gives 0.5, so
                        // scaleY becomes 2.
                        val scaleFactor: Float = videoRatio / screenRatio

                        if (scaleFactor >= 1F) {
                            binding.videoView.scaleX = scaleFactor
                        } else {
                            binding.videoView.scaleY = 1F / scaleFactor
                        }
                    }

                    with(binding.videoView) {
                        start()
                        visibility = View.VISIBLE
                        // Playback ending is one of the ways the splash moves on; proceedPending
                        // is also called by the error listener, the no-animation branch and a
                        // successful navigationSignal result.
                        setOnCompletionListener { viewModel.proceedPending() }
                        setOnErrorListener { _, _, _ ->
                            viewModel.proceedPending()
                            // Returning false reports the error as not handled here, so VideoView
                            // continues with its own error handling after proceedPending has been
                            // called.
                            false
                        }
                    }
                } else {
                    viewModel.proceedPending()
                }
            }

            // Without WebView support the main screen is opened straight away, even though the
            // codeKind and navigationSignal observers are still registered below.
            if (!isWebViewSupported()) {
                openMain()
            }

            // Loading results are ignored, an Error opens the dashboard, and a Success whose value
            // is null does nothing.
            observeLiveData(codeKind) { result ->
                val isLoading = result is Result2.Loading

                if (!isLoading && result is Result2.Error) {
                    openDashboard()
                }

                if (!isLoading && result is Result2.Success) {
                    result.value?.let { codeKindWebView ->
                        when (codeKindWebView.entityType) {
                            CodeKindType.MAIN -> openDashboard()
                            CodeKindType.UNKNOWN -> openWebView()
                            CodeKindType.PRODUCT -> openProduct(codeKindWebView.entityId)
                            // When the hosting activity is a MainActivity and its catalog manager
                            // finds an item for the URL, that item is saved as pending; the
                            // external URL is opened in every case.
                            CodeKindType.DEPARTMENT -> {
                                (activity as? MainActivity)?.catalogDataManager
                                    ?.findItemByUrl(codeKindWebView.url)
                                    ?.let {
                                        (activity as? MainActivity)?.catalogDataManager?.savePendingItem(it)
                                    }
                                openExternalUrl(codeKindWebView.url)
                            }
                            CodeKindType.SECTION -> openScreen(codeKindWebView.url)
                            // Opens the page and then finishes the hosting activity, so the app
                            // closes behind it.
                            CodeKindType.BROWSER -> {
                                openPage(codeKindWebView.url)
                                activity?.finish()
                            }
                            else -> Unit
                        }
                    }
                }
            }


            // проверяем data flow от навигации
            observeLiveData(navigationSignal) { result ->
                val isLoading = result is Result2.Loading

                // Only a Success moves the splash on; Loading and Error results leave it waiting
                // for another trigger.
                if(!isLoading && result is Result2.Success) {
                    viewModel.proceedPending()
                }
            }
        }
    }

    /**
     * NIGHT reuses the evening clip, so four day parts map onto three raw videos.
     */
    private fun getRawResIdForDayPart(info: GreetingData): Int {
        return when (info.dayPart) {
            DayPart.MORNING -> R.raw.morning
            DayPart.DAY -> R.raw.day
            DayPart.EVENING -> R.raw.evening
            DayPart.NIGHT -> R.raw.evening
        }
    }

    /**
     * Each day part has a plain string and a name-formatted string; the named one is used when the
     * name is non-blank after trimming, though the untrimmed name is what gets formatted in. The
     * text then slides in with the bottom-up animation.
     */
    private fun showGreeting(greetingData: GreetingData) = with(binding) {

        val hasName = greetingData.name.trim().isNotEmpty()

        when (greetingData.dayPart) {
            DayPart.MORNING -> {
                helloText.text = if (hasName) {
                    getString(R.string.hello_morning_name, greetingData.name)
                } else {
                    getString(R.string.hello_morning)
                }
            }

            DayPart.DAY -> {
                helloText.text = if (hasName) {
                    getString(R.string.hello_day_name, greetingData.name)
                } else {
                    getString(R.string.hello_day)
                }
            }

            DayPart.EVENING -> {
                helloText.text = if (hasName) {
                    getString(R.string.hello_evening_name, greetingData.name)
                } else {
                    getString(R.string.hello_evening)
                }
            }

            DayPart.NIGHT -> {
                helloText.text = if (hasName) {
                    getString(R.string.hello_night_name, greetingData.name)
                } else {
                    getString(R.string.hello_night)
                }
            }
        }

        val animation = AnimationUtils.loadAnimation(context, R.anim.bottom_up_anim)
        helloText.startAnimation(animation)
    }


    /**
     * The bundle is not read; this hook only applies system insets to the root view.
     */
    override fun readArguments(bundle: Bundle?) {
        binding.root.applySystemInsets()
    }

    /**
     * Called for navigation commands from the view model and hands off to checkStartMode.
     */
    private fun handleFallbackAction() {
        viewModel.checkStartMode()
    }
}
