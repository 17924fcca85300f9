package standin

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

/**
 * push: the app's own rating (rateMobileApp, the rating screen's send): each rating with its text is
 * kept in memory, in the order sent; the answer is the rating's id.
 */
class PushOps {
    /** The ratings sent so far: the stars and the text. */
    val appRatings = mutableListOf<Pair<Int, String>>()

    fun rateMobileApp(v: JsonObject): JsonElement = synchronized(appRatings) {
        appRatings += v.get("rate").asInt to v.get("text").asString
        JsonPrimitive("${appRatings.size}")
    }
}
