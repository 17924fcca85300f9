/*
 * Maps each screen request to a global action, mostly through WebNavigation, and wraps it in a
 * NavigateCommand; the destination comes from the action called, not from the method name.
 */
package app.navigation.web

import navigation.NavigationCommand
import app.navigation.directions.GlobalDirections
import ru.ixvaza.app.presentation.navigation.emptyNavOptions

class AppDirections {
    fun toAuth(): NavigationCommand.NavigateCommand {
        // Resolves to the debug fragment action.
        val action = WebNavigation.home()
        return NavigationCommand.NavigateCommand(action)
    }

    fun toSettings(): NavigationCommand {
        val action = GlobalDirections.actions.rateDialog()
        return NavigationCommand.NavigateCommand(action)
    }

    fun toWebPage(url: String, shouldShowVideo: Boolean): NavigationCommand.NavigateCommand {
        val action = WebNavigation.web(url, shouldShowVideo)
        // Only this method passes emptyNavOptions; the others use the single-argument form.
        return NavigationCommand.NavigateCommand(action, emptyNavOptions)
    }

    fun toCatalog(): NavigationCommand.NavigateCommand {
        val action = WebNavigation.feed()
        return NavigationCommand.NavigateCommand(action)
    }

    fun toCart(): NavigationCommand.NavigateCommand {
        // Resolves to the critical update fragment action.
        val action = WebNavigation.auth()
        return NavigationCommand.NavigateCommand(action)
    }

    fun toCheckout(): NavigationCommand.NavigateCommand {
        // Resolves to the vpn fragment action.
        val action = WebNavigation.catalog()
        return NavigationCommand.NavigateCommand(action)
    }
}
