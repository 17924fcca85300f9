package navigation

import android.net.Uri
import androidx.core.os.bundleOf
import androidx.navigation.NavDeepLinkRequest
import androidx.navigation.NavDirections
import androidx.navigation.navOptions
import app.config.ResourcesRepository
import app.navigation3.DeepLinkFactory
import ru.ixvaza.app.R

/**
 * Where the start screen leads: the screens of the navigation graph as commands for
 * [ru.ixvaza.app.presentation.base.BaseViewModel.navigate].
 */
class Destinations(
    private val deepLinkFactory: DeepLinkFactory,
    private val resourcesRepository: ResourcesRepository,
) {
    private class Action(private val id: Int, private val args: android.os.Bundle) : NavDirections {
        override val actionId: Int get() = id
        override val arguments: android.os.Bundle get() = args
    }

    /** The first screen leaves the splash off the back stack. */
    private val clearStack = navOptions { popUpTo(R.id.nav_graph) { inclusive = true } }

    fun registration(startup: Boolean): NavigationCommand = NavigationCommand.NavigateCommand(
        Action(R.id.action_splashFragment_to_registration_graph, bundleOf("isFirstLaunch" to startup)),
    )

    fun citySuggest(startup: Boolean): NavigationCommand = NavigationCommand.NavigateCommand(
        Action(R.id.action_splashFragment_to_cities_graph, bundleOf("isFirstLaunch" to startup)),
    )

    fun dashboard(): NavigationCommand = NavigationCommand.NavigateCommand(
        Action(R.id.action_splashFragment_to_dashboard_graph, bundleOf()),
    )

    fun main(): NavigationCommand = NavigationCommand.DirectionCommand(deepLinkFactory.dashboardLink(), clearStack)

    fun product(article: String): NavigationCommand =
        NavigationCommand.DirectionCommand(deepLinkFactory.productCardLink(article), clearStack)

    fun screen(url: String): NavigationCommand =
        NavigationCommand.DirectionCommand(NavDeepLinkRequest.Builder.fromUri(Uri.parse(url)).build(), clearStack)

    fun webView(): NavigationCommand = NavigationCommand.DirectionCommand(
        NavDeepLinkRequest.Builder.fromUri(
            Uri.parse(resourcesRepository.getStringWithArgs(R.string.deeplink_webview_template, "")),
        ).build(),
        clearStack,
    )

    fun resolveUri(uri: Uri): NavigationCommand =
        NavigationCommand.DirectionCommand(NavDeepLinkRequest.Builder.fromUri(uri).build(), clearStack)

    /** A page of the site, opened in the browser. */
    fun page(url: String): NavigationCommand = NavigationCommand.ExternalUrlCommand(url, isCustomTab = false)

    fun externalUrl(url: String): NavigationCommand = NavigationCommand.ExternalUrlCommand(url)
}
