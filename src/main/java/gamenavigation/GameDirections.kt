/*
 * Builds the route that opens the game screen from its URL and two flags.
 */
package gamenavigation

import routing.Route

/** The game screen's route (ru.ixvaza.app.domain.repository.GameRepositoryImpl.getGameRoute). */
object GameDirections {
    data class OpenGame(val url: String, val isPopup: Boolean, val fromDeepLink: Boolean) : Route

    fun openGame(url: String, isPopup: Boolean, fromDeepLink: Boolean): Route = OpenGame(url, isPopup, fromDeepLink)
}
