/*
 * Gives every screen a shared lifecycle. At the start of onCreate it registers a list of plugins,
 * then forwards each lifecycle callback to all of them as a LifecycleEvent in registration order,
 * until onDestroy empties the list. After the activity is created it runs the overridable setup
 * hooks in a fixed order. View models are built from viewModelFactory, and each navigation command
 * they emit becomes a NavController move, an activity start or a Custom Tabs launch. Loading and
 * bottom-bar requests go to the host activity only when it implements NavigationHost or is a
 * MainActivity; otherwise they are dropped.
 */
package ru.ixvaza.app.presentation.base

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsIntent
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.google.android.material.snackbar.Snackbar
import app.extensions.getBrowserPackages
import app.extensions.navigateIfPresent
import extensions.toAbsoluteUrl
import app.extensions.tryNavigateDeepLink
import host.NavigationHost
import navigation.NavigationCommand
import navigation.NavigationCommand.ExternalUrlCommand
import androidx.fragment.app.Fragment
import dagger.android.support.AndroidSupportInjection
import app.lifecycle.events.FragmentEventListener
import app.lifecycle.events.LifecycleEvent
import app.lifecycle.events.LightStatusBarController
import app.lifecycle.events.LoggingLifecycleListener
import app.lifecycle.events.StatusBarController
import app.routing.CommandRouter
import ru.ixvaza.app.R
import ru.ixvaza.app.managers.RemoteLog
import ru.ixvaza.app.presentation.main.MainActivity

/**
 * Base Class for all Application Fragments which incorporate Plugin Architecture
 *
 * Plugins can be inserted by using [addPlugin] method. All [FragmentEvent] are dispatched to all plugins
 */
abstract class BaseFragment(layout: Int) : Fragment(layout) {

    /**
     * Set in onAttach only when the attaching context implements NavigationHost. While it is null,
     * showLoading, hideLoading and syncLoadingFromParent do nothing, and hostId is null.
     */
    private var host: NavigationHost? = null

    /**
     * Read through ViewModelFactoryProvider when a view model from viewModels() is first accessed.
     * Reading it before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Launched with launchWhenStarted from onCreate, so it runs once the fragment first reaches
     * STARTED, which is after the setup hooks in onActivityCreated.
     */
    open fun loadInitialData() {}

    /** Lazily creates a view model with [viewModelFactory] */
    protected inline fun <reified VM : ViewModel> viewModels(): Lazy<VM> =
        createViewModelLazy(VM::class, ViewModelStoreProvider(this), factoryProducer = ViewModelFactoryProvider(this))

    /**
     * Registered as the first plugin in initPlugins, so it receives each lifecycle event before
     * the other plugins.
     */
    val lifecycleHelper: CommandRouter = CommandRouter()

    /**
     * Only dismissed in onStop. setSnackbar replaces the reference without dismissing the previous
     * snackbar.
     */
    private var snackbar: Snackbar? = null

    /**
     * dispatchEvent walks this list in insertion order. The list is filled at the start of
     * onCreate and cleared in onDestroy.
     */
    private val plugins: MutableList<FragmentEventListener> = mutableListOf()

    /**
     * Returns the value of the nearest BaseFragment ancestor, so an override higher up decides it
     * for every descendant that doesn't override it. Without a BaseFragment parent the result is
     * false.
     */
    open val isParentLoading: Boolean
        get() = (parentFragment as? BaseFragment)?.isParentLoading ?: false

    /**
     * Uses the same upward lookup as isParentLoading. When it is true, onActivityCreated skips
     * MainActivity.requestRefresh.
     */
    open val isParentBlocked: Boolean
        get() = (parentFragment as? BaseFragment)?.isParentBlocked ?: false

    open val isFullscreen = true

    open fun getStatusBarColor() = R.color.main

    /**
     * Runs at the start of onCreate, before any event is dispatched, and overrides should call
     * super to keep the four base plugins. The casts throw ClassCastException when the fragment is
     * hosted by an activity other than MainActivity.
     */
    protected open fun initPlugins() {
        addPlugin(lifecycleHelper)
        //init logging plugin
        addPlugin(LoggingLifecycleListener())
        addPlugin(StatusBarController(activity as MainActivity, this))
        addPlugin(LightStatusBarController(activity as MainActivity, this))
    }

    /**
     * A plugin added after onCreate only receives events dispatched from then on. Adding the same
     * instance twice makes it receive every event twice.
     */
    protected fun addPlugin(plugin: FragmentEventListener) {
        plugins.add(plugin)
    }

    /**
     * Runs after onSetupLayout and before onBindViewModel.
     */
    open fun initViews() {}

    /**
     * onActivityCreated passes the saved instance state here, not the fragment arguments.
     */
    open fun readArguments(bundle: Bundle?) {}

    /** The form of [readArguments] and [initViews] that most screens override. */
    open fun onSetupLayout(bundle: Bundle?) {}

    /**
     * The last setup hook run from onActivityCreated.
     */
    open fun onBindViewModel() {}

    open val isBottomBarHidden: Boolean = false

    /**
     * observeNavigationCommands, bindViewModel and observeState all call the same extension with a
     * no-op fallback. Each call adds another observer, so calling two of them for one view model
     * handles every command twice.
     */
    protected fun observeNavigationCommands(viewModel: BaseViewModel) = viewModel.observeNavigationCommands()

    protected fun bindViewModel(viewModel: BaseViewModel) = viewModel.observeNavigationCommands()

    /** Whether the screen shows a back button in its toolbar. */
    open val showsBackButton: Boolean = false

    /** Screens that pad their own views for the system bars override this with an empty body. */
    open fun setupWindowInsetsHandling() {}

    protected fun observeState(viewModel: BaseViewModel) = viewModel.observeNavigationCommands()

    fun setSnackbar(snackbar: Snackbar?) {
        this.snackbar = snackbar
    }

    /**
     * Called from onResume, so a resumed child pushes the loading state it inherits from its
     * ancestors to the host.
     */
    protected fun syncLoadingFromParent() {
        host?.setParentLoading(isParentLoading)
    }

    /**
     * The observer is bound to viewLifecycleOwner. Calling this while no view exists throws
     * IllegalStateException, and delivery stops when the view is destroyed.
     */
    protected fun <T> LiveData<T>.observeLiveData(block: (T) -> Unit) =
        observe(viewLifecycleOwner) { block(it) }

    /**
     * The JvmName keeps this overload apart on the JVM from the extension above. That extension
     * compiles to the same parameters, receiver first and then the block.
     */
    @JvmName("observeLiveDataOf")
    protected fun <T> observeLiveData(liveData: LiveData<T>, block: (T) -> Unit) = liveData.observeLiveData(block)

    /**
     * Observes a result stored under code in the current back stack entry's saved state handle.
     * Nothing is observed when there is no current entry. The key is removed after each delivery,
     * so a recreated view doesn't receive the result again.
     */
    protected fun <T> observeSavedStateHandle(code: String, block: (T) -> Unit) {
        findNavController()
            .currentBackStackEntry
            ?.savedStateHandle
            ?.getLiveData<T>(code)
            ?.observeLiveData {
                block(it)
                // the result is consumed only once
                findNavController()
                    .currentBackStackEntry
                    ?.savedStateHandle
                    ?.remove<T>(code)
            }
    }

    /**
     * The callback is bound to this fragment's lifecycle: it only intercepts back while the
     * fragment is at least STARTED and is removed on destroy. The returned callback lets a caller
     * disable or remove it earlier.
     */
    protected fun setOnBackPressedListener(callback: () -> Unit): OnBackPressedCallback {
        val dispatcher = requireActivity().onBackPressedDispatcher
        return dispatcher.addCallback(this) {
            callback()
        }
    }

    /**
     * Each emitted command starts a coroutine that waits until the fragment is STARTED, so
     * commands posted while it is stopped run on return. fallbackAction runs only when a
     * DirectionCommand's deep link fails.
     */
    protected fun BaseViewModel.observeNavigationCommands(
        fallbackAction: () -> Unit = {}
    ) = navigation.observeLiveData {
        lifecycleScope
            .launchWhenStarted {
                when (it) {
                    is NavigationCommand.NavigateCommand -> {
                        findNavController()
                            .navigateIfPresent(it.destination, it.arguments)
                    }
                    is NavigationCommand.BackCommand -> {
                        // When the previous entry is the splash screen, the activity is finished
                        // instead of navigating up onto it. With no previous entry the id is null,
                        // and navigateUp is used.
                        when (findNavController().previousBackStackEntry?.destination?.id) {
                            R.id.splashFragment -> {
                                activity?.finish()
                            }
                            else -> {
                                findNavController().navigateUp()
                            }
                        }
                    }
                    is NavigationCommand.DirectionCommand -> {
                        // A false result runs fallbackAction; a true result needs nothing more.
                        when (findNavController()
                            .tryNavigateDeepLink(it.destination, it.arguments)
                        ) {
                            true -> {
                                // Success
                            }
                            false -> {
                                fallbackAction()
                            }
                        }
                    }
                    is NavigationCommand.IntentCommand -> {
                        // If starting the intent throws, for example because no activity handles
                        // it, its URI form from toUri(0) is opened in a Custom Tab instead.
                        try {
                            startActivity(it.intent)
                        } catch (e: Exception) {
                            openExternalUrl(
                                context,
                                ExternalUrlCommand(it.intent.toUri(0)),
                                true
                            )
                        }
                    }
                    is NavigationCommand.ExternalUrlCommand -> {
                        openExternalUrl(context, it)
                    }
                    is NavigationCommand.CompositeTarget -> {
                        // Every command is tried in order and its result is ignored. A failed step
                        // neither stops the rest nor runs fallbackAction.
                        it.commands.forEach { command ->
                            findNavController().tryNavigateDeepLink(
                                command.destination,
                                command.arguments
                            )
                        }
                    }
                }
            }
    }

    /** Hides the activity's bottom navigation, e.g. while a page scrolls down. */
    protected fun hideBottomNavigation() {
        (activity as? MainActivity)?.hideBottomNav()
    }

    /**
     * Like hideBottomNavigation, this does nothing outside MainActivity.
     */
    protected fun showBottomNavigation() {
        (activity as? MainActivity)?.showBottomNav()
    }

    /**
     * showLoading and hideLoading do nothing when the host isn't a NavigationHost.
     */
    protected fun showLoading() {
        host?.showLoading()
    }

    protected fun hideLoading() {
        host?.hideLoading()
    }

    /**
     * Injection runs before super.onAttach, so viewModelFactory is in place before any later
     * callback.
     */
    override fun onAttach(context: Context) {
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
        if (context is NavigationHost) {
            this.host = context
        }
    }

    /**
     * Plugins must exist before the first event. They see BeforeOnCreate ahead of Fragment's own
     * onCreate and OnCreate after it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        initPlugins()
        dispatchEvent(LifecycleEvent.BeforeOnCreate(savedInstanceState))
        super.onCreate(savedInstanceState)
        dispatchEvent(LifecycleEvent.OnCreate(savedInstanceState))
        lifecycleScope
            .launchWhenStarted { loadInitialData() }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Logs each screen opening, with the concrete subclass's simple name filled into the
        // template.
        RemoteLog.log(
            message = getString(
                R.string.log_open_screen_template,
                this::class.java.simpleName
            )
        )
        dispatchEvent(LifecycleEvent.OnViewCreated(view, savedInstanceState))
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dispatchEvent(LifecycleEvent.OnActivityCreated(savedInstanceState))
        readArguments(savedInstanceState)
        onSetupLayout(savedInstanceState)
        initViews()
        onBindViewModel()
        // Unless an ancestor reports it is blocked, MainActivity is asked to refresh after every
        // setup hook has run.
        if (!isParentBlocked) {
            (activity as? MainActivity)
                ?.requestRefresh()
        }
    }

    private val previousSavedStateHandle by lazy {
        findNavController()
            .previousBackStackEntry
            ?.savedStateHandle
    }

    /**
     * Null when there is no NavigationHost.
     */
    val hostId get() = host?.hostId()

    /**
     * Plugins are notified before super tears the view down, so the view still exists while they
     * handle the event.
     */
    override fun onDestroyView() {
        dispatchEvent(LifecycleEvent.OnDestroyView(this))
        super.onDestroyView()
    }

    /**
     * Dismisses any snackbar set through setSnackbar so it doesn't outlive the visible screen.
     */
    override fun onStop() {
        dispatchEvent(LifecycleEvent.OnStop(this))
        snackbar?.dismiss()
        super.onStop()
    }

    override fun onResume() {
        dispatchEvent(LifecycleEvent.OnResume)
        syncLoadingFromParent()
        super.onResume()
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        dispatchEvent(LifecycleEvent.OnActivityResult(requestCode, resultCode, data))
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        dispatchEvent(LifecycleEvent.OnRequestPermissionsResult(requestCode, permissions, grantResults))
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onPause() {
        dispatchEvent(LifecycleEvent.OnPause)
        super.onPause()
    }

    /**
     * OnDestroy is the last event plugins receive, because the list is cleared right after it.
     */
    override fun onDestroy() {
        logging.Logger.debug("onDestroy $this")
        dispatchEvent(LifecycleEvent.OnDestroy)
        clearPlugins()
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The event is dispatched after super, so plugins can add to the bundle once the fragment
        // has written its own state.
        dispatchEvent(LifecycleEvent.OnSaveInstanceState(outState))
    }

    private fun clearPlugins() {
        plugins.clear()
    }

    /**
     * Dispatch [event] to all plugins
     */
    private fun dispatchEvent(event: LifecycleEvent) {
        plugins.forEach { it.onEvent(event) }
    }

    /**
     * Builds a Custom Tab from the command's colour scheme, toolbar colour and URL, and forces
     * browser UI. It returns without doing anything when context is null or when no activity
     * resolves the intent.
     */
    private fun openExternalUrl(
        context: Context?,
        command: ExternalUrlCommand,
        absoluteUrl: Boolean = true
    ) {
        val context = context ?: return
        CustomTabsIntent.Builder()
            .also {
                if (command.isDark)
                    it.setColorScheme(1)
                else
                    it.setColorScheme(2)
                it.setToolbarColor(command.toolbarColor)
            }
            .build()
            .apply {
                // Both callers pass true, so the URL always goes through toAbsoluteUrl.
                intent.data = Uri.parse(if (absoluteUrl) command.url.toAbsoluteUrl() else command.url)
                // Restricts the intent to the package that CustomTabsClient.getPackageName picks
                // from getBrowserPackages.
                intent.setPackage(
                    CustomTabsClient.getPackageName(
                        requireContext(),
                        requireContext().getBrowserPackages(),
                        true
                    )
                )
            }
            .let { CustomTabsIntent.setAlwaysUseBrowserUI(it.intent) }
            .also {
                // Checking resolveActivity first avoids ActivityNotFoundException; when nothing
                // can open the tab, the launch is silently skipped.
                if (it.resolveActivity(context.packageManager) != null) {
                    startActivity(it)
                }
            }
    }

}
