/*
 * Wraps the dashboard graph action and the cities-list registration action in NavigateCommand
 * objects, passing no navigation options.
 */
package app.navigation.cities

import navigation.NavigationCommand
import app.navigation.directions.GlobalDirections

class LaunchDirections {

    fun toHome(): NavigationCommand.NavigateCommand {
        val action = GlobalDirections.actions.dashboardGraph()
        return NavigationCommand.NavigateCommand(action)
    }

    fun toRegistrationGraph(isFirstLaunch: Boolean): NavigationCommand.NavigateCommand {
        // The flag is forwarded unchanged into the action's argument bundle.
        val action = CitiesListDirections.toRegistrationGraph(isFirstLaunch)
        return NavigationCommand.NavigateCommand(action)
    }
}
