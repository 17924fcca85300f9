/*
 * Caches game data from the repository in a state flow and derives a boolean flag flow from it.
 * fetchData must run, directly or through getData, before getAnimationUrl or loadAnimationFile,
 * which otherwise throw via requireData.
 */
package ru.ixvaza.game.interactor

import interactor.GameInteractor
import java.io.File
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import repository.GameRepository
import ru.ixvaza.game.model.GameData

internal class GameInteractorImpl(
    private val repository: GameRepository
) : GameInteractor {

    private val gameDataFlow = MutableStateFlow<GameData?>(null)

    private val dontShowAgainFlow = MutableStateFlow(false)

    override fun getDontShowAgainFlow(): StateFlow<Boolean> = dontShowAgainFlow


    override suspend fun fetchData(): GameData? {
        return try {
            val data = repository.getGameData()
            gameDataFlow.emit(data)

            // The flag is true only when the fetched data has isShow set; null data gives false.
            dontShowAgainFlow.emit(data?.isShow == true)

            // Null data makes requireData throw, and the catch turns that into null, after both
            // flows were already updated.
            return requireData(data)
        } catch (e: Exception) {
            null
        }
    }

    override suspend fun getData(): GameData? {
        val current = gameDataFlow.value
        // Fetches only when nothing is cached; a failed fetch leaves the cache null, so the next
        // call retries.
        return current ?: fetchData()
    }

    override fun getAnimationUrl(): String = requireData(gameDataFlow.value?.logoUrl)

    override suspend fun loadAnimationFile(): File {
        // The repository expects a path without the leading slash
        val url = requireData(gameDataFlow.value?.gameUrl).let { url ->
            url.takeIf { !it.startsWith("/") } ?: url.substring(1)
        }
        return repository.getAnimationFile(url)
    }

    override suspend fun dontShowAgain(value: Int) {
        // Clears the flag before the repository call, so observers see false even if that call
        // throws.
        dontShowAgainFlow.emit(false)
        repository.setDontShowAgain(value)
    }

    override suspend fun getUser(): String = repository.getUser()

    private fun <T> requireData(data: T?): T {
        return data ?: error("Game data required, but not available")
    }
}
