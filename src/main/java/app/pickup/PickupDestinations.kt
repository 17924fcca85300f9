/*
 * Wraps the global webviewGraphNoPopup direction in a navigate command for the view model to emit.
 */
package app.pickup

import navigation.NavigationCommand
import app.navigation.directions.GlobalDirections

class PickupDestinations {
    fun buildScreen() = NavigationCommand.NavigateCommand(
        GlobalDirections.webviewGraphNoPopup()
    )
}
