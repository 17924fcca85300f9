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
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.google.android.material.snackbar.Snackbar
import extensions.getBrowserPackages
import extensions.navigateIfPresent
import extensions.toAbsoluteUrl
import extensions.tryNavigateDeepLink
import host.NavigationHost
import navigation.NavigationCommand
import navigation.NavigationCommand.ExternalUrlCommand
import ne.d_2
import plugins.ActivityLoadingPlugin
import plugins.ActivityNavigationPlugin
import plugins.FragmentEvent
import plugins.FragmentEventListener
import plugins.FragmentLifecycleLogger
import routing.CommandRouter
import ru.ixvaza.app.R
import ru.ixvaza.app.managers.RemoteLog
import ru.ixvaza.app.presentation.main.MainActivity

/**
 * Base Class for all Application Fragments which incorporate Plugin Architecture
 *
 * Plugins can be inserted by using [addPlugin] method. All [FragmentEvent] are dispatched to all plugins
 */
abstract class BaseFragment(layout: Int) : d_2(layout) {

    private var host: NavigationHost? = null

    lateinit var viewModelFactory: ViewModelProvider.Factory

    abstract fun loadInitialData()

    val lifecycleHelper: CommandRouter = CommandRouter()

    private var snackbar: Snackbar? = null

    private val plugins: MutableList<FragmentEventListener> = mutableListOf()

    /**
     * Walks up the parent chain and is false at the first parent that is not a BaseFragment.
     */
    open val isParentLoading: Boolean
        get() = (parentFragment as? BaseFragment)?.isParentLoading ?: false

    open val isParentBlocked: Boolean
        get() = (parentFragment as? BaseFragment)?.isParentBlocked ?: false

    open val isFullscreen = true

    open fun getStatusBarColor() = R.color.main

    protected open fun initPlugins() {
        addPlugin(lifecycleHelper)
        //init logging plugin
        addPlugin(FragmentLifecycleLogger())
        // The activity is cast without a safe cast, so hosting this fragment outside MainActivity
        // throws at onCreate.
        addPlugin(ActivityNavigationPlugin(activity as MainActivity, this))
        addPlugin(ActivityLoadingPlugin(activity as MainActivity, this))
    }

    protected fun addPlugin(plugin: FragmentEventListener) {
        plugins.add(plugin)
    }

    abstract fun initViews()

    abstract fun readArguments(bundle: Bundle?)

    fun setSnackbar(snackbar: Snackbar?) {
        this.snackbar = snackbar
    }

    protected fun syncLoadingFromParent() {
        host?.setParentLoading(isParentLoading)
    }

    protected fun <T> LiveData<T>.observeLiveData(block: (T) -> Unit) =
        observe(viewLifecycleOwner) { block(it) }

    protected fun <T> observeSavedStateHandle(code: String, block: (T) -> Unit) {
        findNavController()
            .currentBackStackEntry
            ?.savedStateHandle
            ?.getLiveData<T>(code)
            ?.observeLiveData {
                // The value is handed to the block first and only then removed from the saved
                // state handle, so each stored result reaches the block once.
                block(it)
                // the result is consumed only once
                findNavController()
                    .currentBackStackEntry
                    ?.savedStateHandle
                    ?.d<T>(code)
            }
    }

    protected fun setOnBackPressedListener(callback: () -> Unit): OnBackPressedCallback {
        val dispatcher = requireActivity().onBackPressedDispatcher
        return dispatcher.addCallback(this) {
            callback()
        }
    }

    protected fun BaseViewModel.observeNavigationCommands(
        fallbackAction: () -> Unit = {}
    ) = navigation.observeLiveData {
        lifecycleScope
            .i {
                when (it) {
                    is NavigationCommand.NavigateCommand -> {
                        findNavController()
                            .navigateIfPresent(it.destination, it.arguments)
                    }
                    is NavigationCommand.BackCommand -> {
                        // Going back onto the splash screen would reopen it, so the activity is
                        // finished instead of popping the stack.
                        when (findNavController().previousBackStackEntry?.destination?.id) {
                            R.id.splashFragment -> {
                                activity?.finish()
                            }
                            else -> {
                                findNavController().w()
                            }
                        }
                    }
                    is NavigationCommand.DirectionCommand -> {
                        // fallbackAction runs only when the deep link cannot be resolved.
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
                        // If no activity can handle the intent, its URI form is opened in the
                        // browser as a fallback.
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
                        // Each deep link is tried in list order and failures are ignored, and this
                        // branch never calls fallbackAction.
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

    protected fun showLoading() {
        host?.showLoading()
    }

    protected fun hideLoading() {
        host?.hideLoading()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Without a NavigationHost context, host stays null and the loading and hostId calls do
        // nothing or return null.
        if (context is NavigationHost) {
            this.host = context
        }
    }

    /**
     * Plugins are registered before the BeforeCreate dispatch, so every plugin sees the whole
     * create sequence from the first event.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        initPlugins()
        dispatchEvent(FragmentEvent.BeforeCreate(savedInstanceState))
        // BeforeCreate runs before the superclass restores state, and AfterCreate runs after it,
        // so plugins can act on either side.
        super.onCreate(savedInstanceState)
        dispatchEvent(FragmentEvent.AfterCreate(savedInstanceState))
        lifecycleScope
            .k { loadInitialData() }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        RemoteLog.log(
            message = getString(
                R.string.log_open_screen_template,
                this::class.java.simpleName
            )
        )
        dispatchEvent(FragmentEvent.ViewCreated(view, savedInstanceState))
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dispatchEvent(FragmentEvent.ActivityCreated(savedInstanceState))
        // readArguments receives the saved instance state bundle, not the fragment arguments, so
        // it is null on a first creation.
        readArguments(savedInstanceState)
        initViews()
        // Refresh is requested only when no ancestor BaseFragment reports itself as blocked.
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

    val hostId get() = host?.hostId()

    override fun onDestroyView() {
        // Plugins are told before the view is destroyed, while they can still reach it.
        dispatchEvent(FragmentEvent.DestroyView(this))
        super.onDestroyView()
    }

    override fun onStop() {
        dispatchEvent(FragmentEvent.Stop(this))
        snackbar?.t()
        super.onStop()
    }

    override fun onResume() {
        dispatchEvent(FragmentEvent.Resume)
        // The parent's loading flag is pushed to the host on every resume, so it stays correct
        // after returning to this screen.
        syncLoadingFromParent()
        super.onResume()
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        dispatchEvent(FragmentEvent.ActivityResult(requestCode, resultCode, data))
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        dispatchEvent(FragmentEvent.RequestPermissions(requestCode, permissions, grantResults))
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onPause() {
        dispatchEvent(FragmentEvent.Pause)
        super.onPause()
    }

    override fun onDestroy() {
        zl.a_2.a("onDestroy $this")
        dispatchEvent(FragmentEvent.Destroy)
        // The plugins are cleared after the Destroy event, so no plugin receives any later event.
        clearPlugins()
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Plugins write into outState after the superclass, so their entries are added to the same
        // bundle.
        dispatchEvent(FragmentEvent.SaveInstanceState(outState))
    }

    private fun clearPlugins() {
        plugins.clear()
    }

    /**
     * Dispatch [event] to all plugins
     */
    private fun dispatchEvent(event: FragmentEvent) {
        plugins.forEach { it.onEvent(event) }
    }

    private fun openExternalUrl(
        context: Context?,
        command: ExternalUrlCommand,
        absoluteUrl: Boolean = true
    ) {
        // Returns without effect when the fragment has no context.
        val context = context ?: return
        CustomTabsIntent.Builder()
            .also {
                if (command.isDark)
                    it.c(1)
                else
                    it.c(2)
                it.d(command.toolbarColor)
            }
            .build()
            .apply {
                // absoluteUrl decides whether the URL is passed through toAbsoluteUrl first.
                intent.data = Uri.parse(if (absoluteUrl) command.url.toAbsoluteUrl() else command.url)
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
                // startActivity runs only if some activity resolves the intent, so a missing
                // browser does not throw here.
                if (it.resolveActivity(context.packageManager) != null) {
                    startActivity(it)
                }
            }
    }

}
