package app.navigation4

import app.navigation.command.NavigationCommand
import app.navigation.directions.GlobalDirections

class Destinations() {

    val startDestination: NavigationCommand.NavigateCommand
        get() {
            return NavigationCommand.NavigateCommand(GlobalDirections.startAction())
        }
}
