/*
 * Wraps the city-suggestion screen's exits into NavigationCommand.NavigateCommand values: the
 * cities graph with launch flag, default location and update flag, the dashboard graph from the
 * global directions, or the registration graph. Each method is stateless, so they can be called in
 * any order.
 */
package albedor

import navigation.NavigationCommand
import app.navigation.directions.GlobalDirections
import ru.ixvaza.app.data.model.auth.Location

class CitiesSuggestActions {

    /**
     * Named arguments map updateLocation onto needLocationUpdate, so positional order here does
     * not have to match the factory's order.
     */
    fun suggestCitiesAction(isFirstLaunch: Boolean, location: Location, updateLocation: Boolean): NavigationCommand.NavigateCommand {
        return NavigationCommand.NavigateCommand(
            CitiesSuggestFragmentDirections.actionToCitiesGraph(
                isFirstLaunch = isFirstLaunch, defaultLocation = location, needLocationUpdate = updateLocation
            )
        )
    }

    fun defaultAction(): NavigationCommand.NavigateCommand =
        NavigationCommand.NavigateCommand(GlobalDirections.actions.dashboardGraph())

    fun registrationAction(isFirstLaunch: Boolean) : NavigationCommand.NavigateCommand =
        NavigationCommand.NavigateCommand(CitiesSuggestFragmentDirections.actionToRegistrationGraph(isFirstLaunch))
}
