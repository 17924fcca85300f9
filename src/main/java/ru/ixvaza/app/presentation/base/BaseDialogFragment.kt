/*
 * Base for dialog fragments that get their view model factory from Dagger in onAttach and build
 * view models with it through the viewModels helper. A view model's NavigationCommand stream is
 * carried out on the nav controller, but only while the dialog's view exists, because it is
 * observed on viewLifecycleOwner. Once the view is created, the three setup hooks run in a fixed
 * order, and onStop dismisses the one stored snackbar.
 */
package ru.ixvaza.app.presentation.base

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.extensions.navigateIfPresent
import com.google.android.material.snackbar.Snackbar
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject
import navigation.NavigationCommand

/**
 * A dialog screen with its layout, injected view model factory and navigation commands: a subclass
 * sets itself up in [setup], [setupViews] and [setupListeners], in that order, once its view exists.
 */
abstract class BaseDialogFragment(layout: Int) : DialogFragment(layout) {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Only one snackbar is kept. Storing a new one drops the reference to the previous one without
     * dismissing it.
     */
    private var snackbar: Snackbar? = null

    /** Lazily creates a view model with [viewModelFactory]. */
    inline fun <reified VM : ViewModel> Fragment.viewModels(): Lazy<VM> =
        createViewModelLazy(VM::class, { this.viewModelStore }, factoryProducer = { viewModelFactory })

    /** Stores the snackbar that is dismissed in [onStop]. */
    fun setSnackbar(snackbar: Snackbar?) {
        this.snackbar = snackbar
    }

    /** Observes [liveData] while the view exists. */
    protected fun <T> observeData(liveData: LiveData<T>, block: (T) -> Unit) =
        liveData.observe(viewLifecycleOwner) { block(it) }

    /** Performs the view model's navigation commands. */
    protected fun BaseViewModel.observeNavigationCommands() = observeData(navigation) {
        // NavigateCommand goes through navigateIfPresent, DirectionCommand through navigate
        // directly, and BackCommand navigates up. Any other command is ignored.
        when (it) {
            is NavigationCommand.NavigateCommand -> findNavController().navigateIfPresent(it.destination, it.arguments)
            is NavigationCommand.BackCommand -> findNavController().navigateUp()
            is NavigationCommand.DirectionCommand -> findNavController().navigate(it.destination, it.arguments)
            else -> Unit
        }
    }

    protected open fun setup() {}

    protected open fun setupViews(savedInstanceState: Bundle?) {}

    protected open fun setupListeners() {}

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach so viewModelFactory is set before anything can read
        // a lazy view model. Reading the lateinit field earlier would throw.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Setup runs first, then the views get the saved state, then the listeners are attached,
        // so listeners can rely on views that are already configured.
        setup()
        setupViews(savedInstanceState)
        setupListeners()
    }

    override fun onStop() {
        // Dismissed on stop so a snackbar shown by this dialog does not stay on screen after the
        // dialog leaves the foreground.
        snackbar?.dismiss()
        super.onStop()
    }
}
