/*
 * Turns two global actions into NavigateCommand objects without navigation options: toAccount
 * opens the registration graph and toSupport opens the webview graph without popup.
 */
package app.navigation.deeplink

import navigation.NavigationCommand
import app.navigation.directions.GlobalDirections
import app.navigation.directions.RegistrationDirections

class AccountDirections {
    fun toAccount(): NavigationCommand.NavigateCommand {
        val action = RegistrationDirections.actions.registrationGraph()
        return NavigationCommand.NavigateCommand(action)
    }

    fun toSupport(): NavigationCommand.NavigateCommand {
        val action = GlobalDirections.actions.webviewGraphNoPopup()
        return NavigationCommand.NavigateCommand(action)
    }
}
