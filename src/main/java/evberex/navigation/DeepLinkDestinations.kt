/*
 * Turns deep-link requests into navigation commands: each method asks DeepLinkFactory for a
 * destination and wraps it in a DirectionCommand with empty navigation options.
 */
package evberex.navigation

import app.navigation3.DeepLinkFactory
import navigation.NavigationCommand
import ru.ixvaza.app.presentation.navigation.emptyNavOptions

/**
 * Команды навигации по глубоким ссылкам.
 *
 */
class DeepLinkDestinations(
    private val internalDeepLinkManager: DeepLinkFactory
) {
    /**
     * The string is passed unchanged to threedViewerLink.
     */
    fun navigateToDeepLink(stringArray: String): NavigationCommand = NavigationCommand.DirectionCommand(
        destination = internalDeepLinkManager.threedViewerLink(stringArray),
        arguments = emptyNavOptions
    )

    /**
     * Both the url and the slider position go into the video player link.
     */
    fun navigateToEvbeRex(url: String, sliderPosition: Int): NavigationCommand = NavigationCommand.DirectionCommand(
        destination = internalDeepLinkManager.videoPlayerLink(url, sliderPosition),
        arguments = emptyNavOptions
    )
}
