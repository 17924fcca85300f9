/*
 * Hosts the payment screens in a bottom-sheet layout whose navigation graph is built at creation
 * time. A lazily built dependency component supplies both view models and the extra graph
 * destinations. The first access to any of these builds the component. That build reads the
 * session key and starts the transaction holder before creating the component. onCreate inflates
 * the binding before the lazy controllers are touched, because each of them reads it. The
 * navigator is attached to the view model from onResumeFragments until onPause.
 */
package com.yandex.pay.presentation.main

import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.yandex.pay.PaymentSessionKey
import com.yandex.pay.base.architecture.dagger.inject
import com.yandex.pay.base.presentation.activity.bottomsheet.BottomSheetActivityController
import com.yandex.pay.base.presentation.activity.insets.ActivityInsetsController
import com.yandex.pay.base.presentation.activity.snackbar.NetworkSnackBarController
import com.yandex.pay.base.presentation.activity.snackbar.NetworkSnackBarViewModel
import com.yandex.pay.base.presentation.features.nfc.tools.NfcController
import er.FormIdHolder
import er.SessionKeyHolder
import er.StartTrxUseCase
import fp.NavigatorTransitions
import databinding.ActivityBottomSheetBinding
import databinding.SnackBarBinding
import gp.NavigatorHostAdapter
import ii.NavArgs
import ii.NavGraphs
import jn.NfcHolder
import ni.SavedStateFactory
import pi.ComponentProvider
import ti.IdWrapper
import ur.AppNavigator
import wl.ActivityInsetsHolder
import wq.ComponentHolder
import xl.BaseActivity
import xq.ComponentBuilders
import yo.AnimRes

internal class YPayActivity :
    BaseActivity(),
    ActivityInsetsHolder,
    NfcHolder,
    ComponentProvider {

    private val sessionKeyHolder = SessionKeyHolder(this)
    private val paymentHolder = StartTrxUseCase(activity = this@YPayActivity)
    private val formIdHolder = FormIdHolder(this)

    private val daggerComponent by inject {
        val builder = ComponentBuilders.builder(activity = this@YPayActivity).build()
        // The session key is read before the transaction is started
        val sessionKey: PaymentSessionKey = sessionKeyHolder.get()
        paymentHolder.start()
        // The session key and a null second argument go to create, and the form id from the holder
        // is wrapped before being handed to provide.
        builder.create(sessionKey, null)
            .build()
            .provide(
                formIdHolder = IdWrapper.wrap(formIdHolder.get()),
            )
    }

    /**
     * The factory passes its SavedStateHandle to the component's view model source, so the first
     * use of viewModel also forces the component to be built.
     */
    private val viewModel: YPayActivityViewModel by viewModels {
        SavedStateFactory(
            owner = this,
            defaultArgs = intent.extras,
            createMethod = { daggerComponent.viewModelSource.create(savedStateHandle = it) },
        )
    }

    private val networkSnackBarViewModel: NetworkSnackBarViewModel by viewModels {
        SavedStateFactory(
            owner = this,
            defaultArgs = intent.extras,
            createMethod = { daggerComponent.snackBarViewModelSource.create() },
        )
    }

    /**
     * Lazy because findNavController needs the inflated binding; it is first read in
     * onResumeFragments, after onCreate.
     */
    private val navigator: AppNavigator by lazy {
        AppNavigator(
            hostAdapter = NavigatorHostAdapter(
                navHost = { this@YPayActivity },
                enterAnim = NavigatorTransitions.enterAnim,
                exitAnim = NavigatorTransitions.exitAnim,
                navController = findNavController(),
            ),
        )
    }

    private val nfcController = NfcController()
    /**
     * Assigned in onCreate; the lazy controllers below read it, so touching any of them earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: ActivityBottomSheetBinding

    private val networkSnackBarController: NetworkSnackBarController by lazy {
        NetworkSnackBarController(
            activity = this@YPayActivity,
            binding = SnackBarBinding.bind(binding.root),
            networkSnackBarViewModel = networkSnackBarViewModel,
        )
    }

    private val bottomSheetController: BottomSheetActivityController by lazy {
        BottomSheetActivityController(
            supportFragmentManager = supportFragmentManager,
            binding = binding,
            onCloseBottomSheet = { viewModel.finishPayment() },
        )
    }

    override val insetsController: ActivityInsetsController by lazy {
        ActivityInsetsController(
            activity = this@YPayActivity,
            binding = binding,
            lifecycleScope = lifecycleScope,
        )
    }

    /**
     * Returns the same lazily built component, so reading it (as setupNavGraph does) can trigger
     * its construction.
     */
    override val componentHolder: ComponentHolder
        get() = daggerComponent

    override fun finish() {
        super.finish()
        // Applies the closing transition after finish, matching the one set in onCreate.
        overridePendingTransition(
            AnimRes.enterAnim,
            AnimRes.exitAnim,
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBottomSheetBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Registering the observers is what first creates these lazy controllers, so this block
        // must stay after the binding is set.
        lifecycle.run {
            addObserver(insetsController)
            addObserver(networkSnackBarController)
            addObserver(bottomSheetController)
            addObserver(getNfcController())
        }

        // Runs on every creation, including recreation after a configuration change, so the view
        // model sees the current configuration.
        viewModel.updateConfiguration(resources.configuration)

        overridePendingTransition(
            AnimRes.enterAnim,
            AnimRes.exitAnim,
        )

        setupNavGraph()
    }

    override fun onPause() {
        super.onPause()
        viewModel.unbindNavigator()
    }

    override fun onResumeFragments() {
        super.onResumeFragments()
        viewModel.bindNavigator(navigator)
    }

    private fun setupNavGraph(): NavController {
        val navController = findNavController()

        val navGraph = navController.navInflater.inflate(NavGraphs.ROOT)

        // Each destination factory from the component is added to the inflated root graph; only
        // the values are used, the map keys are ignored.
        for (destination in componentHolder.getDestinations().entries) {
            navGraph.addDestination(destination.value.create(navController))
        }

        // An authorized user starts at the default destination; otherwise the pay flow picks it,
        // e.g. WEB leads to WEB_DESTINATION.
        if (viewModel.isAuthorized()) {
            navGraph.setStartDestination(NavArgs.DEFAULT_DESTINATION)
        } else {
            navGraph.setStartDestination(viewModel.getPayFlowType())
        }

        navController.graph = navGraph
        return navController
    }

    private fun findNavController(): NavController {
        // The cast fails if no fragment with the nav host id exists or if it is not a
        // NavHostFragment.
        val navHostFragment = supportFragmentManager.findFragmentById(binding.navHost.id) as NavHostFragment
        return navHostFragment.navController
    }

    override fun getNfcController() = nfcController
}
