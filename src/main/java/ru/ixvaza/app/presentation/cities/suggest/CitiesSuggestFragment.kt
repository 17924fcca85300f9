/*
 * Asks the user to confirm a suggested city. On initial load and on retry, it checks fine-location
 * permission. With permission, it reads the fused client's last known position and passes the
 * coordinates to the view model; without it, the view model loads a location with no coordinates.
 * The view model's location result drives the state flipper, the title and error snackbars. The
 * two buttons forward the navigation arguments to the view model, either to confirm the city or to
 * pick another one.
 */
package ru.ixvaza.app.presentation.cities.suggest

import android.Manifest
import android.content.pm.PackageManager
import android.location.Location
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.navArgs
import app.core.result.Result2
import by.kirich1409.viewbindingdelegate.viewBinding
import albedor.CitiesSuggestFragmentArgs
import com.google.android.gms.location.FusedLocationProviderClient
import javax.inject.Inject
import ru.ixvaza.app.R
import app.binding.RegisterDialogBinding
import ru.ixvaza.app.extensions.applySystemInsets
import ru.ixvaza.app.extensions.snackbar.errorSnackbar
import ru.ixvaza.app.presentation.base.BaseFragment

class CitiesSuggestFragment : BaseFragment(R.layout.fragment_cities_suggest) {

    @Inject
    lateinit var fusedLocationClient: FusedLocationProviderClient

    private val binding: RegisterDialogBinding by viewBinding(RegisterDialogBinding::bind)
    private val viewModel: CitiesSuggestViewModel by viewModels()
    private val navArgs: CitiesSuggestFragmentArgs by navArgs()
    private val showsToolbar = true

    override val isParentBlocked: Boolean
        get() = showsToolbar

    override fun loadInitialData() {
        requestLocation()
    }

    override fun onBindViewModel() {
        bindViewModel(viewModel)
        // On success the title shows the suggested city's name; on error the cause's message
        // appears in a snackbar.
        observeLiveData(viewModel.location) { result ->
            binding.stateViewFlipper.setStateFromResult(result)
            val isLoading = result is Result2.Loading
            if (!isLoading && result is Result2.Success) {
                binding.textViewTitle.text = getString(R.string.city_suggest_title, result.value?.name)
            }
            if (!isLoading && result is Result2.Error) {
                errorSnackbar(result.cause.message)
            }
        }
    }

    override fun onSetupLayout(bundle: Bundle?) {
        // Retry reruns the whole request, so permission is checked again each time.
        binding.stateViewFlipper.setRetryMethod { requestLocation() }
        binding.root.applySystemInsets()
        binding.buttonRegisterProceed.setOnClickListener(::onConfirmClick)
        binding.buttonRegisterDismiss.setOnClickListener(::onSkipClick)
    }

    private fun onConfirmClick(view: View) {
        viewModel.confirmLocation(navArgs.isFirstLaunch, navArgs.needLocationUpdate)
    }

    private fun onSkipClick(view: View) {
        viewModel.openLocationDialog(navArgs.isFirstLaunch, navArgs.needLocationUpdate)
    }

    private fun requestLocation() {
        if (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED) {
            // The last known position may be null; onLocationReceived then falls back to a request
            // without coordinates.
            fusedLocationClient.lastLocation.addOnSuccessListener { location: Location? ->
                onLocationReceived(location)
            }
        } else {
            // Without permission no coordinates are sent, so the view model passes null latitude
            // and longitude to the repository.
            viewModel.loadLocation()
        }
    }

    private fun onLocationReceived(location: Location?) {
        if (location != null) {
            viewModel.loadLocation(location.latitude, location.longitude)
        } else {
            viewModel.loadLocation()
        }
    }
}
