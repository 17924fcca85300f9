// Stand-in for the shop's backend, part "innovation" (the innovation center): its categories and a category's
// products, from stubs/backend/data.json (innovation.categories, each naming the articles of its products), hooked
// into BackendStandIn.
package standin

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject

internal object InnovationOps {

    /** The root field of each operation's answer. */
    val fields = mapOf("innovationCategories" to "innovationCategories", "innovationListingItems" to "innovationCategory")

    fun answer(name: String?, data: JsonObject, v: JsonObject): JsonElement = when (name) {
        // query innovationCategories(userId, cityId): every category with its picture
        "innovationCategories" -> JsonObject().apply {
            add("items", JsonArray().apply {
                categories(data).forEach { c ->
                    add(JsonObject().apply {
                        addProperty("id", c.get("id").asString); addProperty("name", c.get("name").asString)
                        add("image", JsonObject().apply { add("url", c.get("image")) })
                    })
                }
            })
        }
        // query innovationListingItems(categoryId, offset, limit, ...): the category's name and a page of its products
        else -> categories(data).firstOrNull { it.get("id").asString == v.get("categoryId")?.asString }?.let { c ->
            val products = data.getAsJsonArray("products").map { it.asJsonObject }
            val page = c.getAsJsonArray("articles").map { it.asString }
                .mapNotNull { article -> products.firstOrNull { it.get("article").asString == article } }
                .drop(v.get("offset").asInt).take(v.get("limit").asInt)
            JsonObject().apply {
                addProperty("name", c.get("name").asString)
                add("products", JsonObject().apply {
                    add("items", JsonArray().apply {
                        page.forEach { p ->
                            add(JsonObject().apply {
                                add("product", JsonObject().apply {
                                    listOf("id", "article", "name", "price").forEach { key -> add(key, p.get(key)) }
                                })
                            })
                        }
                    })
                })
            }
        } ?: JsonNull.INSTANCE
    }

    private fun categories(data: JsonObject) = data.getAsJsonObject("innovation").getAsJsonArray("categories").map { it.asJsonObject }
}
