package standin

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import java.util.concurrent.ConcurrentHashMap

/**
 * cart sheets: the native cart's gift bundles. A product that data.json's cartGifts offers gifts for
 * stands in the cart as a gift bundle (id "gift-<article>") with one proposal, those gifts' products;
 * selectGifts(basketId, gifts) puts the chosen product (given by its product id) into the bundle as a
 * free gift. The choice is kept per cart in memory. The Aeroflot programme (data.json aeroflot): the one
 * partner programme of every cart, the cart's products it gives no miles for, and the participant numbers
 * it knows (GET /ajax/cart/validateAeroflotBonusCard/?card=).
 */
class CartSheetsOps(private val data: JsonObject) {
    /** cartId -> bundle id -> the chosen gift's article. */
    private val chosen = ConcurrentHashMap<String, MutableMap<String, String>>()

    /** The articles of the gifts offered with [article], none for most products. */
    fun offers(article: String): List<String> =
        data.getAsJsonObject("cartGifts")?.getAsJsonArray(article)?.map { it.asString }.orEmpty()

    /** selectGifts: the gift chosen for a bundle; an id that names no offered gift is refused. */
    fun select(cartId: String, v: JsonObject) {
        val bundleId = v.get("basketId").asString
        val offered = offers(bundleId.removePrefix("gift-"))
        val articles = v.getAsJsonArray("gifts").map { g ->
            val id = g.asJsonObject.get("id").asString
            data.getAsJsonArray("products").map { it.asJsonObject }.firstOrNull { it.get("id").asString == id }
                ?.get("article")?.asString?.takeIf { it in offered }
                ?: throw BackendStandIn.GraphQLError("NOT_FOUND", "Подарок не найден")
        }
        val bundles = chosen.getOrPut(cartId) { ConcurrentHashMap() }
        articles.lastOrNull()?.let { bundles[bundleId] = it } ?: bundles.remove(bundleId)
    }

    /** The cart's gift bundles, one per article with offers; [line] is a cart line as the cart fragment has it. */
    fun bundles(cartId: String, items: Map<String, Int>, line: (String, Int) -> JsonObject) = JsonArray().apply {
        items.filterKeys { offers(it).isNotEmpty() }.forEach { (article, quantity) ->
            val id = "gift-$article"
            val main = line(article, quantity).apply { addProperty("isFree", false); addProperty("isMarketingPrice", false) }
            val bundleItems = JsonArray().apply {
                add(JsonObject().apply { add("bundleItem", JsonObject().apply { add("item", main) }) })
                chosen[cartId]?.get(id)?.let { gift ->
                    val giftLine = line(gift, 1).apply {
                        addProperty("cartId", "$id-$gift"); addProperty("proposalId", "proposal-$article")
                        addProperty("discount", get("price").asInt); addProperty("price", 0)
                        addProperty("isFree", true); addProperty("isMarketingPrice", false)
                    }
                    add(JsonObject().apply { add("gift", JsonObject().apply { add("gift", giftLine) }) })
                }
            }
            val giftBundle = JsonObject().apply {
                addProperty("id", id); addProperty("name", "Подарок к товару"); addProperty("quantity", quantity)
                addProperty("size", 1); addProperty("discount", 0); addProperty("price", main.get("price").asInt * quantity)
                add("appliedDiscounts", JsonArray())
                add("proposals", JsonArray().apply {
                    add(JsonObject().apply {
                        add("proposal", JsonObject().apply {
                            addProperty("id", "proposal-$article")
                            add("products", JsonArray().apply { offers(article).forEach { add(line(it, 1).get("product")) } })
                        })
                    })
                })
                add("items", bundleItems)
            }
            add(JsonObject().apply { add("gift", JsonObject().apply { add("giftBundle", giftBundle) }) })
        }
    }

    /** aeroflotRestrictions and partnersLoyaltyPrograms of the cart holding [items]; the programme's page is on [siteUrl]. */
    fun loyalty(name: String, items: Map<String, Int>, siteUrl: String): JsonElement = JsonObject().apply {
        val aeroflot = data.getAsJsonObject("aeroflot")
        if (name == "partnersLoyaltyPrograms") {
            add("items", JsonArray().apply {
                add(JsonObject().apply {
                    addProperty("name", aeroflot["name"].asString); addProperty("logo", ""); addProperty("code", "AEROFLOT")
                    add("info", JsonObject().apply {
                        add("loyaltyProgramInfo", JsonObject().apply {
                            addProperty("image", ""); addProperty("link", siteUrl + aeroflot["page"].asString); addProperty("index", "0")
                        })
                    })
                })
            })
            return@apply
        }
        val restricted = aeroflot.getAsJsonArray("restricted").map { it.asString }.filter { it in items }
        add("restrictions", if (restricted.isEmpty()) JsonNull.INSTANCE else JsonObject().apply {
            add("info", JsonObject().apply {
                add("info", JsonObject().apply {
                    addProperty("reason", aeroflot["reason"].asString)
                    add("items", JsonArray().apply {
                        restricted.forEach { article ->
                            val p = data.getAsJsonArray("products").map { it.asJsonObject }.first { it["article"].asString == article }
                            add(JsonObject().apply {
                                add("product", JsonObject().apply {
                                    addProperty("article", article)
                                    add("product", JsonObject().apply {
                                        add("name", JsonObject().apply { addProperty("value", p["name"].asString) })
                                        add("price", JsonObject().apply { addProperty("value", p["price"].asInt) })
                                    })
                                })
                            })
                        }
                    })
                })
            })
        })
    }

    /** validateAeroflotBonusCard: whether the programme knows the participant number [card]. */
    fun validateAeroflotCard(card: String?) = JsonObject().apply {
        addProperty("success", data.getAsJsonObject("aeroflot").getAsJsonArray("members").any { it.asString == card })
    }
}
