// Stand-in for the shop's backend, part "card extras": the card's similar products and variants, the
// add-to-cart sheet's compatible products, the cart's bundle delete and the reviews' likes, each answer
// computed from the request, stubs/backend/data.json (products, their sections, models and filter values)
// and the state kept here, hooked into BackendStandIn.
package standin

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import java.util.concurrent.ConcurrentHashMap

internal class CardExtrasOps(
    private val data: JsonObject,
    /** BackendStandIn's product tiles (ProductV2 with the short product's fields) of these products. */
    private val shortProducts: (List<JsonObject>) -> JsonElement,
    /** The id of the user signed in with this access token; null for a guest. */
    private val userOf: (String?) -> Int?,
) {

    companion object {
        /** The root field of each operation's answer. */
        val fields = mapOf("getSimilarProducts" to "productV2", "getProductModifications" to "productV2", "getUpsaleProducts" to "productV2",
            "setLikeProductReview" to "product", "removeLikeProductReview" to "product")
    }

    /** review id -> the users who like it. */
    private val likes = ConcurrentHashMap<String, MutableSet<Int>>()

    fun answer(name: String, v: JsonObject): JsonElement = when (name) {
        "getSimilarProducts" -> product(v.str("article"))?.let { similar(it) } ?: JsonNull.INSTANCE
        "getProductModifications" -> product(v.str("article"))?.let { modifications(it) } ?: JsonNull.INSTANCE
        "getUpsaleProducts" -> product(v.str("article"))?.let { upsale(it) } ?: JsonNull.INSTANCE
        else -> like(name == "setLikeProductReview", v)
    }

    private fun products() = data.getAsJsonArray("products").map { it.asJsonObject }

    private fun product(article: String?) = products().firstOrNull { it.str("article") == article }

    private fun JsonObject.str(key: String): String? = get(key)?.takeIf { !it.isJsonNull }?.asString

    private fun typed(typename: String, block: JsonObject.() -> Unit) = JsonObject().apply { addProperty("__typename", typename); block() }

    // query getSimilarProducts(article): the other products of the product's section
    private fun similar(p: JsonObject) = typed("ProductV2") {
        add("similar", typed("ProductList") {
            add("data", shortProducts(products().filter { it.str("sectionId") == p.str("sectionId") && it.str("article") != p.str("article") }))
        })
    }

    /** The products of the product's model (data.json cardExtras.models, article -> model), the product among them. */
    private fun variants(p: JsonObject): List<JsonObject> {
        val models = data.getAsJsonObject("cardExtras").getAsJsonObject("models")
        val model = models.get(p.str("article"))?.asString ?: return emptyList()
        return products().filter { models.get(it.str("article"))?.asString == model }
    }

    // query getProductModifications(article): a group per filter of the section (data.json filters) whose values
    // (filters.values) differ among the model's variants, an item per variant with its value; the big brother is
    // the next dearer variant, none for the dearest
    private fun modifications(p: JsonObject): JsonElement {
        val variants = variants(p)
        val filters = data.getAsJsonObject("filters")
        val values = filters.getAsJsonObject("values")
        fun valueOf(article: String?, code: String?) = values.getAsJsonObject(article)?.str(code.orEmpty())
        val groups = filters.getAsJsonObject("sections").getAsJsonArray(p.str("sectionId"))?.map { it.asJsonObject }.orEmpty()
            .filter { f -> variants.mapNotNull { valueOf(it.str("article"), f.str("code")) }.distinct().size > 1 }
        val brother = variants.filter { it.get("price").asInt > p.get("price").asInt }.minByOrNull { it.get("price").asInt }
        return typed("ProductV2") {
            add("modifications", typed("ProductModifications") {
                add("groups", JsonArray().apply {
                    groups.forEach { f ->
                        val options = f.getAsJsonArray("options").map { it.asJsonObject }
                        add(typed("ProductV2ModificationGroup") {
                            addProperty("name", f.str("name"))
                            add("items", JsonArray().apply {
                                variants.forEach { variant ->
                                    val code = valueOf(variant.str("article"), f.str("code")) ?: return@forEach
                                    add(typed("ProductV2ModificationItem") {
                                        addProperty("value", options.firstOrNull { it.str("code") == code }?.str("name") ?: code)
                                        add("product", typed("ProductV2") { addProperty("article", variant.str("article")) })
                                    })
                                }
                            })
                        })
                    }
                })
                add("bigBrother", brother?.let { shortProducts(listOf(it)).asJsonArray[0] } ?: JsonNull.INSTANCE)
            })
        }
    }

    // query getUpsaleProducts(article): a group per section of the product's accessories (data.json
    // cardmore.accessories) with the section's products, the product itself left out
    private fun upsale(p: JsonObject): JsonElement {
        val accessories = data.getAsJsonObject("cardmore")?.getAsJsonObject("accessories")?.getAsJsonArray(p.str("article"))
            ?.map { it.asString }.orEmpty()
        val sections = products().filter { it.str("article") in accessories }.mapNotNull { it.str("sectionId") }.distinct()
        val categories = data.getAsJsonArray("categories").map { it.asJsonObject }
        return typed("ProductV2") {
            add("upsale", JsonArray().apply {
                sections.forEach { section ->
                    add(typed("ProductUpsale") {
                        addProperty("id", section)
                        addProperty("name", categories.firstOrNull { it.str("id") == section }?.str("name"))
                        add("items", JsonArray().apply {
                            shortProducts(products().filter { it.str("sectionId") == section && it.str("article") != p.str("article") })
                                .asJsonArray.forEach { tile -> add(typed("ProductUpsaleItem") { add("product", tile) }) }
                        })
                    })
                }
            })
        }
    }

    // mutation setLikeProductReview / removeLikeProductReview(reviewId, token): the signed-in user's like of a
    // review (data.json reviews) is added or taken back, once per user, and the review's likes count with it;
    // the vote's result says whether it changed
    private fun like(vote: Boolean, v: JsonObject): JsonElement {
        val user = userOf(v.str("token")) ?: throw BackendStandIn.GraphQLError("UNAUTHORIZED", "Требуется вход")
        val review = data.getAsJsonObject("reviews")?.entrySet()?.flatMap { it.value.asJsonArray.map { r -> r.asJsonObject } }
            ?.firstOrNull { it.str("id") == v.str("reviewId") } ?: throw BackendStandIn.GraphQLError("NOT_FOUND", "Отзыв не найден")
        val users = likes.getOrPut(review.str("id")!!) { ConcurrentHashMap.newKeySet() }
        val changed = synchronized(review) {
            (if (vote) users.add(user) else users.remove(user))
                .also { if (it) review.addProperty("likes", review.get("likes").asInt + if (vote) 1 else -1) }
        }
        return typed("ProductMutations") { addProperty(if (vote) "addProductReviewVote" else "removeProductReviewVote", changed) }
    }

    /**
     * mutation deleteBundle(cartId, bundleId): the gift bundle "gift-<article>" (CartSheetsOps) leaves the cart's
     * [items] with its product, and its chosen gift is forgotten; a bundle the cart does not hold is NOT_FOUND.
     */
    fun deleteBundle(items: MutableMap<String, Int>, v: JsonObject, sheets: CartSheetsOps) {
        val bundleId = v.str("bundleId").orEmpty()
        val article = bundleId.removePrefix("gift-").takeIf { bundleId.startsWith("gift-") && it in items }
            ?: throw BackendStandIn.GraphQLError("NOT_FOUND", "Комплект не найден")
        items.remove(article)
        sheets.select(v.str("cartId").orEmpty(), JsonObject().apply { addProperty("basketId", bundleId); add("gifts", JsonArray()) })
    }
}
