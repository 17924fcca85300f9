/*
 * Describes the game offer behind one interface: fetching or reading its data, the animation's URL
 * and file, the don't-show-again state and the user.
 */
package interactor

import java.io.File
import kotlinx.coroutines.flow.StateFlow
import ru.ixvaza.game.model.GameData

/** The game offer's data and its "don't show again" flag (ru.ixvaza.game.interactor.GameInteractorImpl). */
interface GameInteractor {
    /**
     * Returns a StateFlow, so collectors get its current value at once.
     */
    fun getDontShowAgainFlow(): StateFlow<Boolean>

    suspend fun fetchData(): GameData?

    suspend fun getData(): GameData?

    fun getAnimationUrl(): String

    suspend fun loadAnimationFile(): File

    suspend fun dontShowAgain(value: Int)

    /** The user the game is started for (GameOfferViewModel's Agreed). */
    suspend fun getUser(): String
}
