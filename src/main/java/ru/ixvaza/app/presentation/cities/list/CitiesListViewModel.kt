/*
 * Loads the city list for a search query into cities, resolves the default location, and picks
 * where to go after a city is chosen. The repository's location property is shared state: both
 * selectCity and setDefaultLocation write it, and setDefaultLocation also reads it as a fallback.
 */
package ru.ixvaza.app.presentation.cities.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Job
import navigation.SignalLiveData
import app.navigation.cities.LaunchDirections
import app.core.result.Result2
import ru.ixvaza.app.data.model.auth.Location
import ru.ixvaza.app.domain.repository.CitiesRepository
import ru.ixvaza.app.presentation.base.BaseViewModel

class CitiesListViewModel(
    private val citiesRepository: CitiesRepository,
    private val destinations: LaunchDirections
) : BaseViewModel() {

    private var lastQuery: String? = null
    private var loadJob: Job? = null
    private val _cities = MutableLiveData<Result2<List<Location>>>()
    internal val cities: LiveData<Result2<List<Location>>> = _cities

    private val _cityResult = SignalLiveData<Result2<Location>>()
    internal val cityResult: LiveData<Result2<Location>> = _cityResult

    private val _defaultLocation = SignalLiveData<Location>()
    internal val defaultLocation: LiveData<Location> = _defaultLocation

    /**
     * lastQuery starts as null, so the first call always loads. Later, "ab" becomes "", which is
     * skipped if "" was the last query and it did not fail; otherwise the running job is cancelled
     * first.
     */
    fun loadCities(query: String = "") {
        // Queries shorter than three characters are treated as empty
        val runQuery = query.takeIf { it.length >= 3 } ?: ""
        if (runQuery != lastQuery || _cities.value?.isError() == true) {
            loadJob?.cancel()
            loadJob = _cities.launchLoadData(true) {
                citiesRepository.getLocations(runQuery)
            }
            lastQuery = runQuery
        }
    }

    /**
     * First launch always opens registration; otherwise a result leads home, and the else branch
     * goes back and returns without calling navigate. A null location leaves the repository
     * unchanged.
     */
    fun selectCity(location: Location?, isFirstLaunch: Boolean, isCitySetWithResult: Boolean) {
        location?.let { citiesRepository.location = location }
        navigate(
            when {
                isFirstLaunch -> destinations.toRegistrationGraph(true)
                isCitySetWithResult -> destinations.toHome()
                else -> {
                    goBack()
                    return
                }
            }
        )
    }

    /**
     * A non-null argument wins. With no stored location, a lookup is started; otherwise the stored
     * location is emitted.
     */
    fun setDefaultLocation(location: Location?) {
        if (location != null) {
            citiesRepository.location = location
            _defaultLocation.value = location
        } else if (citiesRepository.location == null) {
            _cityResult.launchLoadData { citiesRepository.getCurrentLocation() }
        } else {
            _defaultLocation.value = citiesRepository.location
        }
    }
}
