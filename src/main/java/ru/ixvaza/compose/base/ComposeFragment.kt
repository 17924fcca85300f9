/*
 * Base fragment that hosts a Compose screen and connects it to the activity's bottom navigation,
 * status bar and analytics. onAttach keeps the activity as host when it is a ComposeHost. Once the
 * view exists, bottom-nav visibility from that host becomes a height in stateFlow, which
 * ComposeRootView receives along with internetStatus. Subclasses supply Screen and viewModel.
 * viewModelFactory, internetStatus and analyticsManager must be set before the lifecycle callbacks
 * that read them.
 */
package ru.ixvaza.compose.base

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsetsController
import android.view.WindowManager
import androidx.compose.runtime.Composable
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import analytics.AnalyticsManager
import delegates.PhoneValidator
import androidx.fragment.app.setFragmentResultListener
import fragments.BaseFragment
import helpers.FragmentUtils
import host.ComposeHost
import host.SheetHost
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import network.InternetStatus
import resources.Colors
import ru.ixvaza.compose.utils.observeNavigationCommands
import ru.ixvaza.facade.models.common.ScreenName
import ru.ixvaza.facade.models.nativ.AnalyticsAction

abstract class ComposeFragment : BaseFragment() {

    lateinit var viewModelFactory: ViewModelProvider.Factory

    lateinit var internetStatus: InternetStatus

    lateinit var analyticsManager: AnalyticsManager

    /**
     * Bottom navigation height handed to ComposeRootView. It starts at 0 and is written only by
     * the runnable built in observeBottomNavVisibility.
     */
    private val stateFlow = MutableStateFlow(0)

    /**
     * Null when the attached context is not a ComposeHost; every host call in this class then does
     * nothing.
     */
    private var host: ComposeHost? = null

    /**
     * When null, onCreate tracks no screen-open event.
     */
    protected abstract val screenName: ScreenName?

    open val isNavigationHidden: Boolean
        get() = (parentFragment as? ComposeFragment)?.isNavigationHidden ?: false

    /**
     * Like isNavigationHidden, this takes the value of the nearest ComposeFragment parent, or
     * false at the top level. updateBottomNavVisibility passes it to the host.
     */
    open val isSheetHidden: Boolean
        get() = (parentFragment as? ComposeFragment)?.isSheetHidden ?: false


    /**
     * Treated as a color resource id, which setupEdgeToEdge resolves with ContextCompat.getColor.
     */
    open val statusBarColor: Int = Colors.DEFAULT_STATUS_BAR


    @Composable
    abstract fun Screen()


    /**
     * View model whose navigation commands this fragment observes.
     */
    abstract val viewModel: ComposeViewModel<*>

    open val isLightStatusBar: Boolean = true

    /**
     * Stored through the delegate from PhoneValidator.create, which is given a Handler on the main
     * looper. onDestroyView resets it to null.
     */
    private var updateBottomHeightRunnable: Runnable? by
        PhoneValidator.create(Handler(Looper.getMainLooper()))

    private fun observeBottomNavVisibility() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // If host is null, nothing is collected. collectLatest replaces the runnable on
                // each visibility emission, and collection restarts whenever the view returns to
                // STARTED.
                host?.let { host ->
                    host.getBottomNavVisibilityFlow().collectLatest { visible ->
                        updateBottomHeightRunnable = Runnable {
                            // runCatching falls back to 0 if host.bottomNavHeight throws. For
                            // example, visible=true with a failing height query gives 0, the same
                            // as hidden.
                            stateFlow.value = runCatching {
                                if (visible) host.bottomNavHeight() else 0
                            }.getOrDefault(0)
                        }
                    }
                }
            }
        }
    }

    protected fun updateBottomNavVisibility() {
        host?.setSheetHidden(isSheetHidden)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ComposeHost) {
            host = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When screenName is non-null, analyticsManager must already be set here, or the lateinit
        // access throws.
        screenName?.let { analyticsManager.track(AnalyticsAction.ScreenOpen(it)) }
        // When this screen keeps navigation visible, any sheet shown by a SheetHost activity is
        // dismissed.
        if (!isNavigationHidden) {
            (activity as? SheetHost)?.dismissSheet()
        }
    }

    /**
     * Final, so every subclass renders through ComposeRootView and draws its content in Screen
     * instead.
     */
    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = ComposeRootView(
        context = requireContext(),
        internetStatus = internetStatus,
        bottomNavHeight = stateFlow
    ) {
        Screen()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        updateBottomHeightRunnable = null
    }

    override fun onResume() {
        updateBottomNavVisibility()
        // Re-applies the sheet-hidden state each time a bottom sheet reports dismissal under this
        // key.
        setFragmentResultListener("BOTTOM_SHEET_DISMISS_KEY") { _, _ ->
            updateBottomNavVisibility()
        }
        super.onResume()
    }

    override fun onPause() {
        FragmentUtils.clearState(this)
        super.onPause()
    }

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: setupEdgeToEdge forces a light status bar, and the next line applies the
        // subclass's isLightStatusBar. Swapping them would discard that choice.
        setupEdgeToEdge()
        requireActivity().window.decorView.applyStatusBarAppearance(isLightStatusBar)
        // The subclass hook runs before the visibility and navigation observers start.
        onViewReady()
        observeBottomNavVisibility()
        observeNavigationCommands(viewModel)
    }

    open fun onViewReady() {}

    fun hideBottomNav() {
        host?.hideBottomNav()
    }

    fun showBottomNav() {
        host?.showBottomNav()
    }

    protected fun View?.applyStatusBarAppearance(isLight: Boolean) {
        if (this == null) return
        // Sets or clears only the light-status-bar bit and keeps the other visibility flags.
        systemUiVisibility = if (isLight) {
            systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // On API 30 and above, the same choice also goes through the insets controller. The
            // mask limits the change to the light-status-bar appearance.
            windowInsetsController?.setSystemBarsAppearance(
                if (isLight) WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS else 0,
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
            )
        }
    }

    protected fun setupEdgeToEdge() {
        requireActivity().window?.also { window ->
            window.statusBarColor =
                ContextCompat.getColor(window.context, this.statusBarColor)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            // Replaces all visibility flags with DEFAULT_FLAGS, so any flags set earlier on the
            // decor view are dropped.
            window.decorView.systemUiVisibility = DEFAULT_FLAGS
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                window.setDecorFitsSystemWindows(false)
                window.decorView.windowInsetsController?.setSystemBarsAppearance(
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                )
            }
        }
    }

    companion object {
        /**
         * Lays content out under the status bar with stable insets and requests dark status-bar
         * icons.
         */
        private const val DEFAULT_FLAGS =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }
}
