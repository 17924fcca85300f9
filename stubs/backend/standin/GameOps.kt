package standin

import com.google.gson.JsonElement
import com.google.gson.JsonObject

/**
 * profile: the game offer (GameRepositoryImpl): its settings (gameData) from data.json "game", and
 * "don't show the game again" (dontShowGameAgain), whose coin counts are kept in memory in the order sent.
 */
class GameOps(private val game: JsonObject) {
    /** The incomingCoins of each dontShowGameAgain received. */
    val dontShowAgain: MutableList<Int> = java.util.Collections.synchronizedList(mutableListOf())

    fun answer(name: String, v: JsonObject): JsonElement = when (name) {
        "gameData" -> game
        else -> JsonObject().apply {
            dontShowAgain += v.get("incomingCoins").asInt
            addProperty("success", true)
        }
    }
}
