/*
 * Wraps the QR screen's registration action, with navigateBack true, as a command.
 */
package app.navigation2

import navigation.NavigationCommand

class QrCodeNavigation {

    val registrationAction: NavigationCommand.NavigateCommand
        get() = NavigationCommand.NavigateCommand(QrCodeFragmentDirections.actionToRegistrationGraph(true))
}
