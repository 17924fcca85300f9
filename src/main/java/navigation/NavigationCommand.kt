/*
 * Gathers every navigation step a view model can send into one sealed type, so its handler can
 * switch over all of them. Graph actions and deep links each carry optional NavOptions in the
 * field named arguments, and a CompositeTarget runs its deep links in list order.
 */
package navigation

import android.content.Intent
import android.os.Bundle
import androidx.navigation.NavDeepLinkRequest
import androidx.navigation.NavDirections
import androidx.navigation.NavOptions

/**
 * A navigation step that a view model sends and its fragment performs.
 */
sealed class NavigationCommand {
    /** Follows an action of the current destination. */
    data class NavigateCommand(val destination: NavDirections, val arguments: NavOptions? = null) : NavigationCommand()

    /** Follows a deep link in the navigation graph. */
    data class DirectionCommand(val destination: NavDeepLinkRequest, val arguments: NavOptions? = null) : NavigationCommand()

    /** Follows several deep links in order. */
    data class CompositeTarget(val commands: List<DirectionCommand>) : NavigationCommand()

    /**
     * Hands over a ready Intent to start, such as the dialer and bank app intents from
     * Destinations.
     */
    data class IntentCommand(val intent: Intent) : NavigationCommand()

    /**
     * By default the url opens in a Custom Tab with toolbarColor 0 and empty extras;
     * Destinations.page sets isCustomTab to false.
     */
    data class ExternalUrlCommand(
        val url: String,
        val isDark: Boolean = false,
        val toolbarColor: Int = 0,
        val isCustomTab: Boolean = true,
        val extras: Bundle = Bundle.EMPTY,
    ) : NavigationCommand()

    /**
     * Carries no data, so one shared object serves every back step.
     */
    object BackCommand : NavigationCommand()
}
