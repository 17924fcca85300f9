package evberex.navigation

import app.navigation3.DeepLinkFactory
import app.presentation.binding.NavigationCommand
import ru.ixvaza.app.presentation.navigation.getEmptyNavOptions

/**
 * Команды навигации по глубоким ссылкам.
 *
 */
class DeepLinkDestinations(
    private val internalDeepLinkManager: DeepLinkFactory
) {
    /**
     * The string is passed unchanged to threedViewerLink. Each command carries the options from
     * getEmptyNavOptions().
     */
    fun navigateToDeepLink(stringArray: String): NavigationCommand = NavigationCommand.DirectionCommand(
        deepLink = internalDeepLinkManager.threedViewerLink(stringArray),
        navOptions = getEmptyNavOptions()
    )

    /**
     * The link is built with videoPlayerLink from url and sliderPosition.
     */
    fun navigateToEvbeRex(url: String, sliderPosition: Int): NavigationCommand = NavigationCommand.DirectionCommand(
        deepLink = internalDeepLinkManager.videoPlayerLink(url, sliderPosition),
        navOptions = getEmptyNavOptions()
    )
}
