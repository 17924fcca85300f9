/*
 * Gives the geolocation screen a stored first-launch flag, a repository reset, navigation to city
 * suggestion, and event logging to two analytics sinks. isFirstLaunchStored and setFirstLaunch
 * read and write the same preference field.
 */
package app.geolocation

import app.navigation3.AnalyticsManager
import app.navigation3.AppsFlyerManager
import app.navigation3.MenuItemInfo
import app.prefs.AppPrefs
import ru.ixvaza.app.domain.repository.AuthorizeRepository
import ru.ixvaza.app.presentation.base.BaseViewModel

class GeolocationViewModel(
    private val analyticsManager: AnalyticsManager,
    private val appsFlyerManager: AppsFlyerManager,
    private val authorizeRepository: AuthorizeRepository,
    private val destinations: GeolocationDestinations,
    private val preferencesStorage: AppPrefs,
) : BaseViewModel() {

    fun isFirstLaunchStored(): Boolean = preferencesStorage.hasRegGeoInteracted

    fun resetAuthorized() {
        authorizeRepository.setFirstAppLaunch(false)
    }

    fun navigateToGeolocation(isFirstLaunch: Boolean) {
        navigate(destinations.buildGeolocationAction(isFirstLaunch))
    }

    fun logEvent(event: MenuItemInfo) {
        analyticsManager.logEventParam(
            event = event.name,
            name = event.dataTitle,
            value = event.dataValue
        )
        // The AppsFlyer event gets a parameter only when both title and value are present;
        // otherwise it is logged with an empty map, while the analytics manager always receives
        // both fields as they are.
        if (event.dataValue != null && event.dataTitle != null) {
            val param = event.dataTitle to event.dataValue
            appsFlyerManager.logEventWithParams(event.name, mapOf(param))
        } else {
            appsFlyerManager.logEventWithParams(event.name, emptyMap())
        }
    }

    fun setFirstLaunch(value: Boolean) {
        preferencesStorage.hasRegGeoInteracted = value
    }
}
