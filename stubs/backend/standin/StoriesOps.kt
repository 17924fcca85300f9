package standin

import com.google.gson.JsonArray
import com.google.gson.JsonObject

/**
 * stories: the profile's stories (query stories, asked with the user's token): data.json "stories", each with its
 * slides; a story is new until that token marked it read (markStoryAsRead).
 */
class StoriesOps(private val data: JsonObject, private val readStories: Map<String, Set<String>>) {

    fun stories(token: String): JsonArray = JsonArray().apply {
        data.getAsJsonArray("stories").forEach { element ->
            add(element.asJsonObject.deepCopy().apply {
                addProperty("isNew", readStories[token]?.contains(get("id").asString) != true)
            })
        }
    }
}
