/*
 * Base for Dagger-injected bottom sheet dialogs: it inflates the given layout under the app theme,
 * runs a fixed chain of overridable hooks, and forwards lifecycle, permission and activity-result
 * callbacks as FragmentEvent objects to its listener list. After the view is created it subscribes
 * to the navigation LiveData of viewModel. Each command waits until the fragment is started, then
 * reaches the NavController, startActivity or a Custom Tabs intent. A failed intent falls back to
 * its URI as an external URL, and if that also throws, an error snackbar is shown.
 */
package ru.ixvaza.app.presentation.base

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.extensions.getTopInset
import app.extensions.navigateIfPresent
import app.extensions.normalizeUrl
import app.extensions.tryNavigateDeepLinkWithDefaultOptions
import app.lifecycle.events.LifecycleEvent as FragmentEvent
import app.lifecycle.events.FragmentEventListener
import app.navigation3.InsetsHolder
import navigation.NavigationCommand
import app.routing.CommandRouter
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.snackbar.Snackbar
import androidx.browser.customtabs.CustomTabsIntent
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject
import ru.ixvaza.app.R
import ru.ixvaza.app.extensions.snackbar.showSnackbar
import ru.ixvaza.app.managers.RemoteLog

abstract class BaseBottomSheetDialogFragment(private val layout: Int) : BottomSheetDialogFragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var dialogInsetsManager: InsetsHolder

    /**
     * Subclasses override this to supply their own view model; observeDefaultNavigation reads it
     * in onViewCreated, so an override must be usable by then.
     */
    protected open val viewModel: BaseViewModel = DefaultViewModel()
    val eventBus = CommandRouter()

    /**
     * Holds at most one snackbar; a second setSnackbar call replaces the reference without
     * dismissing the earlier one.
     */
    private var snackbar: Snackbar? = null

    /**
     * Receives every FragmentEvent, in insertion order, through dispatchEvent.
     */
    private val listeners = mutableListOf<FragmentEventListener>()

    /** Lazily creates a view model with [viewModelFactory] */
    inline fun <reified VM : ViewModel> Fragment.viewModels(): Lazy<VM> =
        createViewModelLazy(VM::class, { this.viewModelStore }, factoryProducer = { viewModelFactory })

    /** Stores the snackbar that is dismissed in [onStop] */
    fun setSnackbar(snackbar: Snackbar?) {
        this.snackbar = snackbar
    }

    /** Observes changes in this LiveData */
    protected fun <T : Any> LiveData<T>.observeLiveData(block: (T) -> Unit) {
        // viewLifecycleOwner ties the observer to the view, so it is removed in onDestroyView and
        // a re-created view subscribes afresh; calling this before onCreateView throws.
        observe(viewLifecycleOwner) {
            block(it)
        }
    }

    /** Observes [NavigationCommand] from view model and performs navigation */
    protected fun BaseViewModel.observeNavigationCommands(
        fallbackAction: () -> Unit = {}
    ) {
        navigation.observeLiveData {
            // Each command launches its own coroutine that waits until the fragment lifecycle, not
            // the view's, is started, then uses findNavController() on this fragment.
            lifecycleScope.launchWhenStarted {
                when (it) {
                    is NavigationCommand.NavigateCommand -> {
                        findNavController()
                            .navigateIfPresent(it.destination, it.arguments)
                    }
                    is NavigationCommand.BackCommand -> {
                        findNavController().navigateUp()
                    }
                    is NavigationCommand.DirectionCommand -> {
                        findNavController()
                            .tryNavigateDeepLinkWithDefaultOptions(it.destination)
                    }
                    is NavigationCommand.IntentCommand -> {
                        try {
                            startActivity(it.intent)
                        } catch (e: java.lang.Exception) {
                            // The nested try keeps a failing browser launch from escaping the
                            // coroutine; the error snackbar is shown instead.
                            try {
                                openExternalUrl(NavigationCommand.ExternalUrlCommand(it.intent.toUri(0)))
                            } catch (e: Exception) {
                                // The top inset from dialogInsetsManager is passed as the
                                // snackbar's offset, or 0 when no insets are stored.
                                showSnackbar(
                                    getString(R.string.error_no_intent_found),
                                    dialogInsetsManager.insets?.getTopInset() ?: 0
                                )
                            }
                        }
                    }
                    is NavigationCommand.ExternalUrlCommand -> {
                        openExternalUrl(it)
                    }
                    else -> Unit
                }
            }
        }
    }

    /**
     * Uses the default empty fallbackAction and runs once per view, near the end of onViewCreated.
     */
    private fun observeDefaultNavigation() = viewModel.observeNavigationCommands()

    /**
     * Listeners are called synchronously in list order; an empty list makes every dispatch a
     * no-op.
     */
    private fun dispatchEvent(event: FragmentEvent) = listeners.forEach { it.onEvent(event) }

    /** Opens given external url */
    private fun openExternalUrl(
        command: NavigationCommand.ExternalUrlCommand,
        prepareUrl: Boolean = true
    ) {
        // Works as in BaseActivity: the scheme value follows isCustomTab, the extras are copied,
        // and with prepareUrl true (the only value passed here) the URL goes through normalizeUrl
        // before parsing.
        val customTabsIntent = CustomTabsIntent.Builder().apply {
            when {
                command.isCustomTab -> {
                    setColorScheme(1)
                }
                else -> {
                    setColorScheme(2)
                }
            }
        }.build().apply { intent.putExtras(command.extras) }

        customTabsIntent.intent.data = Uri.parse(if (prepareUrl) normalizeUrl(command.url) else command.url)
        startActivity(customTabsIntent.intent)
    }

    //region Lifecycle overriden methods
    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach so the lateinit fields are set before any later
        // callback reads them.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        dispatchEvent(FragmentEvent.OnRequestPermissionsResult(requestCode, permissions, grantResults))
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dispatchEvent(FragmentEvent.OnViewCreated(view, savedInstanceState))
        // Hook order: onSetupSheet, configureDialog, onViewCreated(Bundle), bindViews, setupView,
        // onInitView, onSetupLayout, onBindViewModel; a hook may rely on whatever an earlier one
        // set up.
        onSetupSheet()
        configureDialog(savedInstanceState)
        onViewCreated(savedInstanceState)

        bindViews(savedInstanceState)
        setupView(savedInstanceState)
        onInitView(savedInstanceState)
        onSetupLayout(savedInstanceState)
        onBindViewModel()
        // Subscribing here, after the binding hooks, adds one observer per view creation on the
        // new viewLifecycleOwner.
        observeDefaultNavigation()

        onViewReady()
        onPostViewCreated()

        // Logs the concrete subclass name, so each sheet type is identified without its own
        // logging.
        RemoteLog.log(
            message = getString(R.string.log_open_screen_template, javaClass.simpleName)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Listeners get BeforeOnCreate before super.onCreate and OnCreate after it.
        dispatchEvent(FragmentEvent.BeforeOnCreate(savedInstanceState))
        super.onCreate(savedInstanceState)
        dispatchEvent(FragmentEvent.OnCreate(savedInstanceState))
        // These run in onCreate, before onCreateView, so they must not touch views.
        setupViews()
        onSheetCreated()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout with the app theme applied
        val contextThemeWrapper: Context = ContextThemeWrapper(requireContext(), R.style.AppTheme)
        // Cloning limits the theme to this inflater, leaving the passed-in inflater unchanged.
        val localInflater = inflater.cloneInContext(contextThemeWrapper)
        // attachToRoot is false because the fragment machinery adds the returned view itself.
        return localInflater.inflate(layout, container, false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        dispatchEvent(FragmentEvent.OnActivityResult(requestCode, resultCode, data))
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Dispatched after super so listeners can add to a Bundle that already holds the
        // superclass state.
        dispatchEvent(FragmentEvent.OnSaveInstanceState(outState))
    }

    override fun onDestroy() {
        dispatchEvent(FragmentEvent.OnDestroy)
        super.onDestroy()
    }

    override fun onStop() {
        dispatchEvent(FragmentEvent.OnStop(this))
        // Cleared only by setSnackbar; a null reference skips this call.
        snackbar?.dismiss()
        super.onStop()
    }

    override fun onCancel(dialog: DialogInterface) {
        // Runs only when the dialog is cancelled, not on a programmatic dismiss, and before the
        // superclass handles the cancel.
        onDismissRequested()
        super.onCancel(dialog)
    }

    override fun onDestroyView() {
        // Listeners are told while the view still exists, before super tears it down.
        dispatchEvent(FragmentEvent.OnDestroyView(this))
        super.onDestroyView()
    }

    /** A method where views can be bound. Called in [Fragment.onViewCreated] method */
    open fun bindViews(savedInstanceState: Bundle?) {}

    /** A method for view setup */
    open fun setupViews() {}

    /** The forms of [setupViews] and [bindViews] that most sheets override, called beside them. */
    protected open fun onSheetCreated() {}

    protected open fun setupView(savedInstanceState: Bundle?) {}

    protected open fun onInitView(savedState: Bundle?) {}

    protected open fun onSetupLayout(savedInstanceState: Bundle?) {}

    protected open fun onBindViewModel() {}

    protected open fun onPostViewCreated() {}

    /** The forms of [setupView] that sheets override (the sort sheet, the SMS sheet): sheet setup, then the bound view. */
    protected open fun onSetupSheet() {}

    protected open fun onViewCreated(savedInstanceState: Bundle?) {}

    /** The form of [onSetupSheet] the registration sheet overrides: the dialog's setup with the views bound. */
    protected open fun configureDialog(savedInstanceState: Bundle?) {}

    /** Sheets that draw under the system bars handle the insets here; none does by default. */
    open fun setupWindowInsetsHandling() {}

    /** Called when the sheet is asked to close; sheets that keep state override it. */
    protected open fun onDismissRequested() {}

    /** A method called in [Fragment.onViewCreated] after views are bound  */
    protected open fun onViewReady() {}
    //endregion
}
