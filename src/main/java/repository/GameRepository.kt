/*
 * Declares the game's data source: its data, animation file, the don't-show-again value, its route
 * and the user.
 */
package repository

import java.io.File
import routing.Route
import ru.ixvaza.game.model.GameData

/** Where GameInteractorImpl gets the game's data and animation, and stores "don't show again". */
interface GameRepository {
    suspend fun getGameData(): GameData?

    suspend fun getAnimationFile(url: String): File

    suspend fun setDontShowAgain(value: Int)

    /**
     * Takes a null url and still returns a Route.
     */
    fun getGameRoute(url: String?): Route

    fun getUser(): String
}
