/*
 * Builds the navigation commands for leaving the pay-later screen, either to the registration
 * graph with a chosen authorization type or to the web view graph shown as a popup.
 */
package app.navigation

import navigation.NavigationCommand.NavigateCommand
import app.navigation.directions.GlobalDirections
import ru.ixvaza.app.data.model.auth.AuthorizationType

class PayLaterDestinations {

    fun authorizationDestination(
        authType: AuthorizationType
    ): NavigateCommand {
        // navigateBack is left at its default of true.
        return NavigateCommand(
            PayLaterFragmentDirections.actionToRegistrationGraph(authType = authType)
        )
    }

    fun payLaterDestination(): NavigateCommand {
        return NavigateCommand(
            GlobalDirections.webviewGraphPopup(
                disableOutsideClose = true
            )
        )
    }

}
