/*
 * Builds a new splash NavigateCommand, with an empty string and false, each time startDestination
 * is read.
 */
package app.navigation4

import navigation.NavigationCommand
import app.navigation.directions.GlobalDirections

class Destinations() {

    val startDestination: NavigationCommand.NavigateCommand
        get() {
            return NavigationCommand.NavigateCommand(GlobalDirections.splashFragment("", false))
        }
}
