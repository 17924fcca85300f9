package standin

import com.google.gson.JsonObject
import java.time.Instant

/**
 * orders: claims on an order's products (orderClaim: exchange, refund or repair). A purchase allows
 * a kind while its order is done (status F) and data.json's date for it (exchangeUntil, refundUntil,
 * repairUntil) is still ahead. A claim names the order (orderCode: id or number) and its products
 * (by purchase id or article, with counts); it is kept on the order, and a second claim of the same
 * kind on the order updates the first. A refused claim gives null and why.
 */
object OrdersClaimOps {
    private val untilKeys = mapOf("EXCHANGE" to "exchangeUntil", "REFUND" to "refundUntil", "REPAIR" to "repairUntil")

    /** Whether [item] (an order's item of data.json) of an order in [status] allows a claim of [type]. */
    fun allows(item: JsonObject, status: String?, type: String): Boolean {
        val until = untilKeys[type]?.let { item.get(it) }?.takeIf { !it.isJsonNull }?.asString ?: return false
        return status == "F" && Instant.parse(until).isAfter(Instant.now())
    }

    /** The claim's answer ({status, number, message}), or the reason it is refused as the second. */
    fun claim(order: JsonObject, purchaseIds: List<String>, articles: List<String>, v: JsonObject): Pair<JsonObject?, String?> {
        val type = v.get("orderRequestTypeEnum").asString
        val comment = v.get("comment")?.takeIf { !it.isJsonNull }?.asString.orEmpty()
        if (comment.isBlank()) return null to "Опишите причину обращения"
        val items = order.getAsJsonArray("items").map { it.asJsonObject }
        val positions = v.getAsJsonArray("itemNumbers").map { it.asJsonObject }
        if (positions.isEmpty()) return null to "Не выбраны товары"
        positions.forEach { p ->
            val key = p.get("article").asString
            val index = purchaseIds.indexOf(key).takeIf { it >= 0 } ?: articles.indexOf(key)
            val item = items.getOrNull(index) ?: return null to "Товара $key нет в заказе"
            if (!allows(item, order.get("status").asString, type)) return null to "Срок подачи заявки на товар $key истёк"
            if (p.get("count").asInt !in 1..item.get("quantity").asInt) return null to "Неверное количество товара $key"
        }
        val claims = order.getAsJsonObject("claims") ?: JsonObject().also { order.add("claims", it) }
        val updated = claims.has(type)
        val number = "${order.get("id").asString}-${untilKeys.keys.indexOf(type) + 1}"
        claims.add(type, JsonObject().apply { add("items", v.get("itemNumbers")); addProperty("comment", comment) })
        return JsonObject().apply {
            addProperty("status", if (updated) "UPDATED" else "CREATED")
            addProperty("number", if (updated) "Заявка № $number обновлена" else "Заявка № $number принята")
            addProperty("message", "Мы рассмотрим её и свяжемся с вами в течение дня")
        } to null
    }
}
