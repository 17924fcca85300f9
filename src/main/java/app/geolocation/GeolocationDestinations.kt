/*
 * Wraps the action to the city suggestion screen in a navigate command, always passing
 * needLocationUpdate as false.
 */
package app.geolocation

import navigation.NavigationCommand

class GeolocationDestinations {

    fun buildGeolocationAction(isFirstLaunch: Boolean): NavigationCommand.NavigateCommand = NavigationCommand.NavigateCommand(
        GeolocationFragmentDirections.toCitySuggestFragment(
            isFirstLaunch = isFirstLaunch,
            needLocationUpdate = false,
        )
    )
}
