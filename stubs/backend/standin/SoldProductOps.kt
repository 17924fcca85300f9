package standin

import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject

/**
 * orders: the sold product card's product by its article (queries.ProductByArticleQuery, root field
 * product, its search by vendor, then by article, then the product found), from data.json products;
 * an unknown article finds nothing (null).
 */
object SoldProductOps {
    val fields = mapOf("productByArticle" to "product")

    fun answer(data: JsonObject, v: JsonObject): JsonElement {
        val p = data.getAsJsonArray("products").map { it.asJsonObject }.firstOrNull { it.get("article")?.asString == v.get("article")?.asString }
        val found: JsonElement = p?.let {
            val article = it.get("article").asString
            JsonObject().apply {
                listOf("id", "article", "name").forEach { key -> add(key, it.get(key)) }
                add("price", JsonObject().apply {
                    addProperty("default", it.get("price").asInt)
                    addProperty("marketing", it.get("price").asInt)
                    addProperty("old", 0)
                })
                add("image", JsonObject().apply { addProperty("src", "/upload/products/$article.jpg") })
                addProperty("url", "/product/$article/")
            }
        } ?: JsonNull.INSTANCE
        return JsonObject().apply {
            add("find", JsonObject().apply { add("find", JsonObject().apply { add("find", found) }) })
        }
    }
}
