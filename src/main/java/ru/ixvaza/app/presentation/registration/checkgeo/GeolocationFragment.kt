/*
 * Asks for the fine location permission during registration, logs an analytics event for each
 * view, button tap and system answer, and then navigates on. Both buttons end in
 * startLocationRequest: Allow reaches it through the permission launcher's callback after the
 * system dialog, and Skip reaches it directly. Navigation commands are observed from both the
 * screen's own view model and the activity-scoped registration view model. When
 * isFirstLaunchStored already holds, loadInitialData navigates at once without showing the choice.
 */
package ru.ixvaza.app.presentation.registration.checkgeo

import android.Manifest
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.navigation.fragment.navArgs
import app.navigation3.ScreenEventFactory
import app.geolocation.GeolocationFragmentArgs
import app.geolocation.GeolocationViewModel
import javax.inject.Inject
import ru.ixvaza.app.R
import ru.ixvaza.app.databinding.FragmentGeolocationBinding
import ru.ixvaza.app.extensions.applySystemInsets
import by.kirich1409.viewbindingdelegate.viewBinding
import ru.ixvaza.app.presentation.base.BaseFragment
import ru.ixvaza.app.presentation.base.activityViewModelsImpl
import ru.ixvaza.app.presentation.registration.RegistrationViewModel

class GeolocationFragment :
    BaseFragment(R.layout.fragment_geolocation) {
    private val binding: FragmentGeolocationBinding by viewBinding { FragmentGeolocationBinding.bind(requireView()) }
    private val registrationViewModel: RegistrationViewModel by activityViewModelsImpl()
    private val viewModel: GeolocationViewModel by viewModels()
    private val args: GeolocationFragmentArgs by navArgs()

    @Inject
    lateinit var customAnalyticEventFactory: ScreenEventFactory

    /**
     * Registered as a field initializer so it exists before the fragment is started, as the
     * Activity Result API requires; the callback gets true only when the permission was granted.
     */
    private val permissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) {
            onLocationEnabledResult(it)
        }

    val backHandled: Boolean = true

    override fun loadInitialData() {
        // Same navigation as startLocationRequest, but without setting the flag or resetting
        // authorization.
        if (viewModel.isFirstLaunchStored()) {
            viewModel.navigateToGeolocation(args.isFirstLaunch)
        }
    }

    override fun onBindViewModel() {
        observeNavigationCommands(registrationViewModel)
        observeNavigationCommands(viewModel)
        viewModel.logEvent(customAnalyticEventFactory.geoPermissionView())
    }

    override fun onSetupLayout(savedInstanceState: Bundle?) {
        binding.root.applySystemInsets()
        binding.buttonAllowGeolocation.setOnClickListener(::onGrantPermissionClick)
        binding.buttonSkip.setOnClickListener(::onSkipClick)
    }

    private fun onGrantPermissionClick(view: View) {
        permissionLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION)
        viewModel.logEvent(customAnalyticEventFactory.geoPermissionButtonGranted())
    }

    private fun onSkipClick(view: View) {
        startLocationRequest()
        viewModel.logEvent(customAnalyticEventFactory.geoPermissionButtonDenied())
    }

    /**
     * Either answer leads to the same navigation; only the logged event differs.
     */
    private fun onLocationEnabledResult(isEnabled: Boolean) {
        viewModel.logEvent(
            if (isEnabled) {
                customAnalyticEventFactory.geoPermissionSystemGranted()
            } else {
                customAnalyticEventFactory.geoPermissionSystemDenied()
            }
        )
        startLocationRequest()
    }

    private fun startLocationRequest() {
        // Runs on the granted, denied and skipped paths alike, so the next screen is reached
        // whatever the user chose; the flag and the authorization reset come before navigating.
        viewModel.setFirstLaunch(true)
        viewModel.resetAuthorized()
        viewModel.navigateToGeolocation(args.isFirstLaunch)
    }
}
