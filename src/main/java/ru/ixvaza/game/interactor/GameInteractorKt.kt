/*
 * Builds, per entry screen, a flow of the animation URL that is non-null only while the flag is
 * true, data is loaded and that screen is listed.
 */
package ru.ixvaza.game.interactor

import interactor.GameInteractor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import ru.ixvaza.game.model.GameData

internal fun GameInteractor.getAnimationUrlForScreenFlow(
    screen: GameData.EntryPointScreen
): Flow<String?> = getDontShowAgainFlow()
    // getAnimationUrl() throws when no game data is loaded
    .map { if (it) try { getAnimationUrl() } catch (e: Exception) { null } else null }
    .map { url ->
        if (url == null) return@map null
        // getData may trigger a fetch when nothing is cached.
        val entryScreens = getData()?.entryPointScreens.orEmpty()
        if (entryScreens.contains(screen)) url else null
    }
    .distinctUntilChanged()
