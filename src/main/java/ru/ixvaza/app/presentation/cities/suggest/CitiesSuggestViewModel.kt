/*
 * Holds the suggested city as a Result2 in LiveData and loads it from CitiesRepository using
 * optional coordinates. If the result is incomplete, it falls back to a fixed default city. Once a
 * city is loaded, it either saves the city to the repository and navigates on, or opens the city
 * choice starting from that city.
 */
package ru.ixvaza.app.presentation.cities.suggest

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.core.result.Result2
import albedor.CitiesSuggestActions
import ru.ixvaza.app.data.model.auth.Location
import ru.ixvaza.app.data.model.auth.Region
import ru.ixvaza.app.domain.repository.CitiesRepository
import ru.ixvaza.app.presentation.base.BaseViewModel

class CitiesSuggestViewModel(
    private val citiesRepository: CitiesRepository,
    private val citiesSuggestDestinations: CitiesSuggestActions
) : BaseViewModel() {

    private val mutableLocation = MutableLiveData<Result2<Location>>()
    val location: LiveData<Result2<Location>> = mutableLocation

    fun confirmLocation(isFirstLaunch: Boolean, isUpdate: Boolean) {
        // When the current result holds no location the click is ignored, so nothing is saved and
        // no navigation happens.
        val location = mutableLocation.value?.getOrNull() ?: return
        citiesRepository.location = location
        // An update goes to the default action; otherwise the registration action receives
        // isFirstLaunch.
        if (isUpdate) {
            val destination = citiesSuggestDestinations.defaultAction()
            navigate(destination)
        } else {
            val destination = citiesSuggestDestinations.registrationAction(isFirstLaunch)
            navigate(destination)
        }
    }

    fun openLocationDialog(isFirstLaunch: Boolean, isUpdate: Boolean) {
        val location = mutableLocation.value?.getOrNull() ?: return
        val destination = citiesSuggestDestinations.suggestCitiesAction(isFirstLaunch, location, isUpdate)
        navigate(destination)
    }

    /**
     * w and x are the latitude and longitude from the fragment, both null when it has no position.
     */
    fun loadLocation(w: Double? = null, x: Double? = null) {
        mutableLocation.launchLoadData(true) {
            // An incomplete location from the repository falls back to the default city
            with(citiesRepository.getCurrentLocation(w, x)) {
                if (id.isEmpty() || name.isEmpty()) createDefaultLocation() else this
            }
        }
    }

    /**
     * Fixed city with its region and an empty last field, used when the repository's answer lacks
     * an id or a name.
     */
    private fun createDefaultLocation(): Location {
        return Location(
            "36966",
            "Москва",
            Region("1782", "Москва"),
            ""
        )
    }

    companion object
}
