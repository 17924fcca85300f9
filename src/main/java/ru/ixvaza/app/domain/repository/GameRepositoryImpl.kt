/*
 * Backs the game feature with GraphQL calls through Apollo, wrapping each request in the base
 * repository's executeRequest and tagging it with the user id (or empty), city code and, where the
 * operation takes it, the stored Mindbox user UUID. getGameData turns the response's nested
 * settings into the app's GameData model, while the remaining methods download the animation to a
 * file and build the route that opens the game.
 */
package ru.ixvaza.app.domain.repository

import gamenavigation.GameDirections
import java.io.File
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.apollographql.apollo3.ApolloClient
import operations.DontShowGameAgainMutation
import operations.GameDataQuery
import repository.GameRepository
import routing.Route
import ru.ixvaza.game.model.GameData
import ru.ixvaza.graphql.api.repo.BaseRepository
import ru.ixvaza.storage.EncryptedPreferencesStorage
import ru.ixvaza.storage.PreferencesStorage
import ru.ixvaza.type.GameEntryPointScreensEnum

class GameRepositoryImpl(
    private val apolloClient: ApolloClient,
    private val preferences: PreferencesStorage,
    encryptedPreferences: EncryptedPreferencesStorage
) : BaseRepository(apolloClient, preferences, encryptedPreferences), GameRepository {

    /**
     * The mutation is sent only for its effect; its response is dropped, and the coin count goes
     * to the server unchanged.
     */
    override suspend fun setDontShowAgain(incomingCoins: Int) {
        executeRequest {
            apolloClient.mutation(
                DontShowGameAgainMutation(
                    publicUserIdOrEmpty,
                    cityCode,
                    incomingCoins,
                    preferences.mindboxUserUuid
                )
            ).execute()
        }
    }

    /**
     * Yields null when the response has no game or no settings; otherwise the fields are passed to
     * GameData by position, so reordering either side would silently swap same-typed strings.
     */
    override suspend fun getGameData(): GameData? {
        return executeRequest {
            apolloClient.query(
                GameDataQuery(
                    publicUserIdOrEmpty,
                    preferences.mindboxUserUuid,
                    cityCode
                )
            ).execute()
        }.game?.settings?.let { gameData ->
            GameData(
                gameData.showInEntryPointScreen,
                gameData.showInComboPromoSection,
                gameData.titleChip,
                gameData.title,
                gameData.textSwitch,
                gameData.description,
                gameData.accessibilityText,
                gameData.screens.map { screenEnum ->
                    when (screenEnum) {
                        // Each schema value maps to the app value of the same name; any other
                        // value, such as Apollo's UNKNOWN__ for values the client was not
                        // generated with, becomes UNKNOWN instead of failing.
                        GameEntryPointScreensEnum.MAIN -> GameData.EntryPointScreen.MAIN
                        GameEntryPointScreensEnum.GIFT_CARD -> GameData.EntryPointScreen.GIFT_CARD
                        GameEntryPointScreensEnum.DETAIL_CARD -> GameData.EntryPointScreen.DETAIL_CARD
                        GameEntryPointScreensEnum.LISTING -> GameData.EntryPointScreen.LISTING
                        GameEntryPointScreensEnum.SEARCH_RESULT -> GameData.EntryPointScreen.SEARCH_RESULT
                        GameEntryPointScreensEnum.CATALOG -> GameData.EntryPointScreen.CATALOG
                        GameEntryPointScreensEnum.PROFILE -> GameData.EntryPointScreen.PROFILE
                        GameEntryPointScreensEnum.PERSONAL_ACCOUNT -> GameData.EntryPointScreen.PERSONAL_ACCOUNT
                        GameEntryPointScreensEnum.NOTIFICATION_CENTER -> GameData.EntryPointScreen.NOTIFICATION_CENTER
                        GameEntryPointScreensEnum.INNOVATION_CENTER -> GameData.EntryPointScreen.INNOVATION_CENTER
                        GameEntryPointScreensEnum.CART -> GameData.EntryPointScreen.CART
                        GameEntryPointScreensEnum.CREDIT -> GameData.EntryPointScreen.CREDIT
                        else -> GameData.EntryPointScreen.UNKNOWN
                    }
                }
            )
        }
    }

    /** The game's animation, downloaded into a temporary file. */
    override suspend fun getAnimationFile(url: String): File = withContext(Dispatchers.IO) {
        // Every call creates a new temp file that is not deleted here, so the caller owns it; if
        // the URL is malformed or the download fails, the exception propagates after the file
        // already exists.
        File.createTempFile("game_animation", ".json").also { file ->
            URL(url).openStream().use { input -> file.outputStream().use { input.copyTo(it) } }
        }
    }

    /** The signed-in user's id, or an empty one, as the game's requests send it. */
    override fun getUser(): String = publicUserIdOrEmpty

    /**
     * A null URL becomes an empty string, and the route is always marked as not coming from a deep
     * link.
     */
    override fun getGameRoute(url: String?): Route {
        return GameDirections.openGame(url ?: "", false, fromDeepLink = false)
    }
}
