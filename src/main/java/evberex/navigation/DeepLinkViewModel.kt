/*
 * Lets screens open deep links: each call builds a command through DeepLinkDestinations and hands
 * it to the base class navigate.
 */
package evberex.navigation

import ru.ixvaza.app.presentation.base.BaseViewModel

class DeepLinkViewModel(
    private val destinations: DeepLinkDestinations
) : BaseViewModel() {
    fun openDeepLink(stringArray: String) = navigate(destinations.navigateToDeepLink(stringArray))

    fun openEvbeRex(url: String, sliderPosition: Int) =
        navigate(destinations.navigateToEvbeRex(url, sliderPosition))
}
