package standin

import com.google.gson.JsonObject

/**
 * giftcards: the gift cards sold on the gift cards screen as products of the cart (data.json giftCards.nominals): a
 * card's article (GC-D-1000, GC-P-5000...) stands for a product priced at its nominal, digital cards without a stock
 * limit, plastic ones with the shop's stock; addDigitalGiftCards (the screen's digital checkout) puts its cards
 * into the cart by their articles as addToCartShort puts the plastic ones.
 */
class GiftCardsOps(private val giftCards: JsonObject) {

    /** The product a gift card's article stands for, null for another article. */
    fun product(article: String?): JsonObject? = giftCards.getAsJsonArray("nominals").map { it.asJsonObject }
        .firstOrNull { it.get("article").asString == article }?.let { nominal ->
            val digital = nominal.get("type").asString == "digital"
            JsonObject().apply {
                addProperty("id", article)
                addProperty("article", article)
                addProperty("name", (if (digital) "Электронная" else "Пластиковая") + " подарочная карта на ${nominal.get("nominal").asInt} ₽")
                addProperty("price", nominal.get("nominal").asInt)
                add("stock", JsonObject().apply { addProperty("online", if (digital) 999 else 50) })
            }
        }

    /** The articles and quantities of addDigitalGiftCards' cards, in the order sent. */
    fun digitalCards(v: JsonObject): List<Pair<String, Int>> =
        v.getAsJsonArray("cards").map { it.asJsonObject }.map { it.get("article").asString to (it.get("quantity")?.asInt ?: 1) }
}
