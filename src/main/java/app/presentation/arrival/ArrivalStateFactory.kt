/*
 * Builds the one navigation command this screen starts with: a navigate command to the global web
 * view graph.
 */
package app.presentation.arrival

import navigation.NavigationCommand
import app.navigation.directions.GlobalDirections

class ArrivalStateFactory() {

    fun defaultState(): NavigationCommand.NavigateCommand {
        return NavigationCommand.NavigateCommand(GlobalDirections.actions.webviewGraph())
    }
}
