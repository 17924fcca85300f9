// Stand-in for the shop's backend, part "cardmore" (the product card's other screens, shops and the
// barcode scanner): the operations these screens send, each answer computed from the request and
// stubs/backend/data.json (products, their EANs in cardmore.eans), hooked into BackendStandIn.
package standin

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject

internal class CardMoreOps(
    private val data: JsonObject,
    /** BackendStandIn's product tiles (ProductV2 with the short product's fields) of these products. */
    private val shortProducts: (List<JsonObject>) -> JsonElement,
    /** The profile name of the user signed in with this access token; null for a guest. */
    private val userName: (String?) -> String?,
    /** The marks given to a product (BackendStandIn's addRatingProduct), in order. */
    private val marksOf: (String) -> List<Int>,
) {

    /** The root field of each operation's answer. */
    val fields = mapOf("getProductFromBarcode" to "productV2", "getProductAccessories" to "productV2", "sendReview" to "product",
        "getShortProductBasicInfo" to "productV2", "getShortProductByArticle" to "productV2", "getProductAccessoriesFull" to "productV2")

    /** The answer to [name], or null when it is none of these operations. */
    fun answer(name: String?, v: JsonObject): JsonElement? = when (name) {
        "getProductFromBarcode" -> productFromBarcode(v)
        "getProductAccessories" -> accessories(v)
        "getProductAccessoriesFull" -> accessoriesByCategory(v)
        "sendReview" -> sendReview(v)
        // query getShortProductBasicInfo(article): the rating sheet's and review form's product header, as its tile gives it;
        // query getShortProductByArticle(article, token, cityId): the shops screen's product, its tile
        "getShortProductBasicInfo", "getShortProductByArticle" -> products().firstOrNull { it.str("article") == v.str("article") }
            ?.let { shortProducts(listOf(it)).asJsonArray[0] } ?: JsonNull.INSTANCE
        else -> null
    }

    private fun products() = data.getAsJsonArray("products").map { it.asJsonObject }

    private fun JsonObject.str(key: String): String? = get(key)?.takeIf { !it.isJsonNull }?.asString

    // query getProductFromBarcode(ean, article): the product whose EAN (data.json cardmore.eans) or article
    // is given; null for an unknown code
    private fun productFromBarcode(v: JsonObject): JsonElement {
        val article = v.str("ean")?.let { data.getAsJsonObject("cardmore")?.getAsJsonObject("eans")?.get(it)?.asString }
            ?: v.str("article")
        val p = products().firstOrNull { it.str("article") == article } ?: return JsonNull.INSTANCE
        return JsonObject().apply {
            addProperty("__typename", "ProductV2")
            addProperty("article", p.str("article")); addProperty("id", p.str("id"))
            add("name", JsonObject().apply { addProperty("__typename", "ProductName"); addProperty("default", p.str("name")) })
            addProperty("slug", p.str("article"))
        }
    }

    // query getProductAccessories(article): one group with the product's accessories (data.json
    // cardmore.accessories, at most 8 as the query asks); none for a product without any
    private fun accessories(v: JsonObject): JsonElement {
        val p = products().firstOrNull { it.str("article") == v.str("article") } ?: return JsonNull.INSTANCE
        val articles = data.getAsJsonObject("cardmore")?.getAsJsonObject("accessories")?.getAsJsonArray(p.str("article"))
            ?.map { it.asString }.orEmpty()
        val list = products().filter { it.str("article") in articles }.take(8)
        return JsonObject().apply {
            addProperty("__typename", "ProductV2")
            add("accessories", JsonArray().apply {
                if (list.isNotEmpty()) add(JsonObject().apply {
                    addProperty("__typename", "ProductAccessories")
                    add("products", JsonObject().apply { addProperty("__typename", "ProductList"); add("data", shortProducts(list)) })
                })
            })
        }
    }

    // query getProductAccessoriesFull(article): the product's accessories (data.json cardmore.accessories), one group
    // per category of the accessories, with its section (data.json categories); none for a product without any
    private fun accessoriesByCategory(v: JsonObject): JsonElement {
        val p = products().firstOrNull { it.str("article") == v.str("article") } ?: return JsonNull.INSTANCE
        val articles = data.getAsJsonObject("cardmore")?.getAsJsonObject("accessories")?.getAsJsonArray(p.str("article"))
            ?.map { it.asString }.orEmpty()
        val categories = data.getAsJsonArray("categories").map { it.asJsonObject }
        return JsonObject().apply {
            addProperty("__typename", "ProductV2")
            add("accessories", JsonArray().apply {
                products().filter { it.str("article") in articles }.groupBy { it.str("categoryId") }.forEach { (categoryId, list) ->
                    val category = categories.firstOrNull { it.str("id") == categoryId }
                    add(JsonObject().apply {
                        addProperty("__typename", "ProductV2AccessoriesGroup")
                        add("section", JsonObject().apply {
                            addProperty("__typename", "Section"); addProperty("code", categoryId)
                            addProperty("id", categoryId); addProperty("name", category?.str("name"))
                        })
                        add("products", JsonObject().apply { addProperty("__typename", "ProductList"); add("data", shortProducts(list)) })
                    })
                }
            })
        }
    }

    // mutation sendReview(article, comment, advantage, defect, recommend, period, token): a signed-in user's
    // review, kept first among the product's reviews (data.json reviews, which the reviews page and the card
    // read) with the mark last given to the product and the day it is sent; a guest's or one without a
    // comment is answered with addReview.error
    private fun sendReview(v: JsonObject): JsonElement {
        val article = products().firstOrNull { it.str("article") == v.str("article") }?.str("article")
        val name = userName(v.str("token"))
        val error = when {
            article == null -> "Товар не найден"
            name == null -> "Требуется вход"
            v.str("comment").isNullOrBlank() -> "Напишите комментарий"
            else -> null
        }
        if (error == null) {
            val reviews = data.getAsJsonObject("reviews") ?: JsonObject().also { data.add("reviews", it) }
            val list = reviews.getAsJsonArray(article) ?: JsonArray().also { reviews.add(article, it) }
            val review = JsonObject().apply {
                addProperty("id", "r" + (list.size() + 1) + "-" + article); addProperty("userName", name)
                addProperty("rating", marksOf(article!!).lastOrNull() ?: 0); addProperty("comment", v.str("comment"))
                addProperty("pros", v.str("advantage").orEmpty()); addProperty("cons", v.str("defect").orEmpty())
                addProperty("likes", 0); addProperty("isRecommendation", v.get("recommend")?.asBoolean == true)
                addProperty("date", java.time.OffsetDateTime.now().withNano(0).toString())
            }
            synchronized(list) {
                val all = listOf(review) + list.map { it.asJsonObject }
                while (list.size() > 0) list.remove(0)
                all.forEach { list.add(it) }
            }
        }
        return JsonObject().apply {
            addProperty("__typename", "ProductMutations")
            add("addReview", JsonObject().apply {
                addProperty("__typename", "AddReviewResult")
                add("error", error?.let { JsonObject().apply { addProperty("__typename", "Error"); addProperty("message", it) } } ?: JsonNull.INSTANCE)
            })
        }
    }
}
